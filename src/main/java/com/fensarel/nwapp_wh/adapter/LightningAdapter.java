/*
 * Renders lightning statistics as a ranked table in a RecyclerView. Each row shows its 1-based
 * rank, a label, and the total, positive and negative counts. The first row gets a special
 * drawable background with white text, and every other row a white background with dark text. Both
 * styles are reapplied on every bind because holders are recycled, so a reused first-row view
 * never keeps its special look.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtdData;

import java.util.List;

public class LightningAdapter extends RecyclerView.Adapter<LightningAdapter.ViewHolder> {
    Context mContext;
    List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    public LightningAdapter(Context mContext, List<ThunderAdtdData.ThunderStatistic> thunderStatisticList) {
        this.mContext = mContext;
        this.thunderStatisticList = thunderStatisticList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lightning, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ThunderAdtdData.ThunderStatistic thunderStatistic = thunderStatisticList.get(i);
        // Only position 0 is styled as the header-like first row. Every later position takes the
        // else branch, which undoes that styling on recycled views.
        if (i == 0) {
            viewHolder.root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_lightning_item_first));
            viewHolder.tv_1.setTextColor(Color.WHITE);
            viewHolder.tv_2.setTextColor(Color.WHITE);
            viewHolder.tv_3.setTextColor(Color.WHITE);
            viewHolder.tv_4.setTextColor(Color.WHITE);
            viewHolder.tv_5.setTextColor(Color.WHITE);
        } else {
            viewHolder.root.setBackgroundColor(Color.WHITE);
            viewHolder.tv_1.setTextColor(Color.parseColor("#333333"));
            viewHolder.tv_2.setTextColor(Color.parseColor("#333333"));
            viewHolder.tv_3.setTextColor(Color.parseColor("#333333"));
            viewHolder.tv_4.setTextColor(Color.parseColor("#333333"));
            viewHolder.tv_5.setTextColor(Color.parseColor("#333333"));
        }
        // The rank is the position plus one, so position 0 shows "1". The counts are turned into
        // text by concatenating them with an empty string.
        viewHolder.tv_1.setText(i+1+"");
        viewHolder.tv_2.setText(thunderStatistic.getText());
        viewHolder.tv_3.setText(thunderStatistic.getAll()+"");
        viewHolder.tv_4.setText(thunderStatistic.getPositive()+"");
        viewHolder.tv_5.setText(thunderStatistic.getNegative()+"");

    }

    @Override
    public int getItemCount() {
        return thunderStatisticList.size();
    }

    /**
     * Caches the row root and its five columns: rank, label, total, positive and negative.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_4 = view.findViewById(R.id.tv_4);
            tv_5 = view.findViewById(R.id.tv_5);
        }
    }

    /**
     * Holds the listener given to setOnItemClickListener. Its type is
     * DateAdapter.OnItemClickListener, not the interface declared in this class.
     */
    private DateAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(DateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback that takes a row position.
     */
    public interface OnItemClickListener {

        void onClick(int position);
    }
}
