/*
 * Looks up the five views of one table row once, so MyAdapter can fill them on each bind without
 * searching again.
 */
package com.fensarel.nwapp_wh.live.autostation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;

class MyHolder extends RecyclerView.ViewHolder{
     public TextView tvTableNum;
     public TextView tvTableStation;
     public TextView tvTableVal;
     public LinearLayout llTable;
     public TextView tvTableCity;

    /**
     * Each findViewById returns null if the inflated layout lacks that id, and the adapter would
     * then fail when it sets text or a color on that view.
     */
    public MyHolder( View itemvView) {
       super(itemvView);
          tvTableNum = itemvView.findViewById(R.id.tv_table_num);
          tvTableStation = itemvView.findViewById(R.id.tv_table_station);
          tvTableVal = itemvView.findViewById(R.id.tv_table_val);
          llTable = itemvView.findViewById(R.id.ll_table_item);
          tvTableCity = itemvView.findViewById(R.id.tv_table_city);

    }

}
