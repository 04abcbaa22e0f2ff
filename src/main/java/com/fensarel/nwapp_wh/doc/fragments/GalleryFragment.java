/*
 * Shows a list of products as swipeable full-size images, one PhotoView per page loaded by Glide
 * from each product's URL, with a title line giving the name and the position. The list arrives
 * through setProducts, which may run before or after initView. The products list is shared by the
 * adapter and the title. The adapter exists only after initView, so a list given earlier is simply
 * held and drawn once the pager is set up.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the image products of a category, one zoomable picture a page, with the shown
 * product's name and place ("2/5") above it.
 */
public class GalleryFragment extends BaseProductFragment {

    private ViewPager vpGallery;
    private TextView tvTitle;
    /**
     * Final and refilled in place, so the adapter always reads the current list.
     */
    private final List<Product> products = new ArrayList<>();
    private GalleryAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        vpGallery = $(R.id.vp_gallery);
        tvTitle = $(R.id.tv_gallery_title);
        adapter = new GalleryAdapter();
        vpGallery.setAdapter(adapter);
        vpGallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Sets the title for the page shown at start; with an empty list the title is cleared.
        showTitle(vpGallery.getCurrentItem());
    }

    @Override
    public void setProducts(List<Product> list) {
        products.clear();
        products.addAll(list);
        // Before initView there is no adapter or pager, so the list is kept and the pager picks it
        // up when it is attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Jumps to the first page without animation; the title is set directly because
            // onPageSelected need not fire when the pager already sits on page 0.
            vpGallery.setCurrentItem(0, false);
            showTitle(0);
        }
    }

    private void showTitle(int position) {
        // Positions past the end, as with an empty list, clear the title instead of reading a
        // missing product. For example, the third of five products reads "name  3/5".
        if (position < products.size()) {
            tvTitle.setText(products.get(position).getName() + "  " + (position + 1) + "/" + products.size());
        } else {
            tvTitle.setText("");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_gallery;
    }

    class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Loads the image with the fragment as lifecycle owner, so requests follow the
            // fragment's lifecycle.
            Glide.with(GalleryFragment.this).load(products.get(position).getUrl()).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every page count as stale after notifyDataSetChanged, so ViewPager destroys
            // and rebuilds its pages and a new list never shows old images.
            return POSITION_NONE;
        }
    }
}
