/*
 * Shows a list of page bitmaps as thumbnails in a RecyclerView, one ImageView per bitmap, in the
 * order of the list passed to the constructor. Rows after the first get a small top gap so the
 * thumbnails are spaced apart, while the first sits flush.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.util.List;

/**
 * PDF缩略图
 */
public class PdfMinAdapter extends RecyclerView.Adapter<PdfMinAdapter.ViewHolder> {
    /**
     * Public so callers can read or replace the bitmaps; the row count follows its size, so the
     * adapter must be notified after the list changes.
     */
    public List<Bitmap> list;
    private Context context;
    private int index = 0;
    private OnSelectItemListener onSelectItemListener;

    public int getIndex() {
        return index;
    }

    public PdfMinAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pdf_min, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.iv.setImageBitmap(list.get(position));
        // Both branches set padding because holders are recycled: a holder that last showed a
        // later row would otherwise keep its 7dp top gap when rebound to position 0.
        if (position != 0) {
            holder.iv.setPadding(0, DisplayUtil.dip2px(context, 7f), 0, 0);
        } else {
            holder.iv.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_pdf_min_iv);
        }
    }

    public interface OnSelectItemListener {
        void onItem(int index);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }
}
