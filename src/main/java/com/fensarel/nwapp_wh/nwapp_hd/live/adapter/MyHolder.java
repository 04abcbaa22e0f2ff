/*
 * Holds the views of one station table row, looked up once when the row is inflated, for MyAdapter
 * in the same package.
 */
package com.fensarel.nwapp_wh.nwapp_hd.live.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;

/**
 * The class is package-private although its fields are public, so only classes in this package,
 * such as MyAdapter, can reach them.
 */
class MyHolder extends RecyclerView.ViewHolder {
    public TextView tvTableNum;
    public TextView tvTableStation;
    public TextView tvTableVal;
    public LinearLayout llTable;
    public TextView tvTableCity;

    public MyHolder(View itemView) {
        super(itemView);
        tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
        tvTableStation = (TextView)itemView.findViewById(R.id.tv_table_station);
        tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
        llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
        tvTableCity = (TextView)itemView.findViewById(R.id.tv_table_city);
    }
}
