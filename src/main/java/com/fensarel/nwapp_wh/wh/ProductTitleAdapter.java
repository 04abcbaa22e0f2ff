/*
 * The adapter takes its row count from titles and uses listPro only to decide which tabs are
 * greyed; both lists are held as passed in. index is the highlighted tab. A tap stores the clicked
 * position in it, rebinds every row so the old highlight clears, then calls the listener. getIndex
 * lets the owner read the choice back.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;

import java.util.List;

/**
 * The tab strip of a product catalogue: one title per sub-catalogue, the chosen one highlighted.
 * A tap moves the highlight and reports the position. listPro.get(i) holds the products of tab i;
 * a tab without products is shown greyed.
 */
public class ProductTitleAdapter extends RecyclerView.Adapter<ProductTitleAdapter.TitleHolder> {

    public interface OnItemClickListener {
        void onItem(int pos);
    }

    private final Context context;
    private final List<String> titles;
    private final List<List<Product>> listPro;
    /**
     * The highlighted position. If it starts outside the titles range, no row is highlighted until
     * a tap.
     */
    private int index;
    private OnItemClickListener onItemClickListener;

    public ProductTitleAdapter(Context context, List<String> titles, List<List<Product>> listPro, int index) {
        this.context = context;
        this.titles = titles;
        this.listPro = listPro;
        this.index = index;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_product_title_wh, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(titles.get(position));
        // listPro may be shorter than titles or hold nulls; such tabs count as empty instead of
        // throwing.
        boolean empty = position >= listPro.size() || listPro.get(position) == null || listPro.get(position).isEmpty();
        // The highlight takes precedence over greying, so a selected empty tab is still blue.
        if (position == index) {
            holder.title.setTextColor(Color.parseColor("#1E88E5"));
        } else {
            holder.title.setTextColor(empty ? Color.parseColor("#AAAAAA") : Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, because rows
            // can move after binding. It is NO_POSITION while a row is being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            index = pos;
            // A full refresh is needed because the previously highlighted row must be rebound too,
            // to lose its colour.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItem(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_product_title);
        }
    }
}
