/*
 * Shows a list of image products as a two-column grid and, on a tap, shows the same picture in a
 * zoomable PhotoView that a further tap hides. setProducts copies the list into the fragment's own
 * products field, which the adapter reads. It refreshes the grid only once initView has created
 * the adapter.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image products of a category as an album grid; a tapped picture opens full size
 * (zoomable) until it is tapped again.
 */
public class AlbumFragment extends BaseProductFragment {

    private RecyclerView rvAlbum;
    private PhotoView pvAlbum;
    /**
     * The fragment's own list, so later adds or removals on the caller's list do not reach the
     * grid.
     */
    private final List<Product> products = new ArrayList<>();
    private AlbumAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        rvAlbum = $(R.id.rv_album);
        pvAlbum = $(R.id.pv_album);
        rvAlbum.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new AlbumAdapter();
        rvAlbum.setAdapter(adapter);
        pvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvAlbum.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setProducts(List<Product> list) {
        products.clear();
        products.addAll(list);
        if (adapter != null) {
            // Hides any enlarged picture so it cannot belong to the replaced list.
            pvAlbum.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_album;
    }

    class AlbumHolder extends RecyclerView.ViewHolder {
        ImageView ivAlbum;
        TextView tvName;

        AlbumHolder(View itemView) {
            super(itemView);
            ivAlbum = itemView.findViewById(R.id.iv_album);
            tvName = itemView.findViewById(R.id.tv_album_name);
        }
    }

    class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, int position) {
            // Each bind replaces the row's click listener, so a recycled holder always opens its
            // current product.
            final Product product = products.get(position);
            holder.tvName.setText(product.getName());
            // Glide.with on this fragment ties the load to the fragment's lifecycle.
            Glide.with(AlbumFragment.this).load(product.getUrl()).into(holder.ivAlbum);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the same url again into the zoom view; the grid item's image is not
                    // reused.
                    pvAlbum.setVisibility(View.VISIBLE);
                    Glide.with(AlbumFragment.this).load(product.getUrl()).into(pvAlbum);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
