/*
 * Lists guide catalog entries in a RecyclerView, numbered from 1. The row at index is drawn in
 * blue and every other row in dark grey. A tap on any row hands that row's data to the registered
 * listener. To move the highlight, callers change index and then notify the adapter so the rows
 * rebind.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BookGuide;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {
    /**
     * Position of the highlighted row, where -1 highlights none. A change shows only after the
     * affected rows are rebound.
     */
    public int index = -1;
    Context context;

    List<BookGuide.ResultData> childList;
    int dialogChildCheckIndex;

    public GuideAdapter(Context context, List<BookGuide.ResultData> childList) {
        this.context = context;
        this.childList = childList;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Both branches set both colours because holders are recycled. Without the else branch, a
        // reused view would keep an old highlight.
        if (index == i) {
            viewHolder.tv.setTextColor(Color.parseColor("#107EFF"));
            viewHolder.num.setTextColor(Color.parseColor("#107EFF"));
        } else {
            viewHolder.tv.setTextColor(Color.parseColor("#333333"));
            viewHolder.num.setTextColor(Color.parseColor("#333333"));
        }
        viewHolder.tv.setText(childList.get(i).getCatalog());
        // The expression evaluates left to right, so position 0 shows "1" and position 9 shows
        // "10".
        viewHolder.num.setText(i+1+"");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The row data is taken from the list at click time, using the position
                    // captured when this row was bound.
                    onItemClickListener.onItem(childList.get(i));
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        return childList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv, num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            tv = itemView.findViewById(R.id.data_time);


        }
    }

    /**
     * Optional listener. While it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItem(BookGuide.ResultData child);
    }
}
