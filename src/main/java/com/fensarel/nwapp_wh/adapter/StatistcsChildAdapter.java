/*
 * Renders a table of AutoStationTableBean rows in a RecyclerView with alternating row colours.
 * Each row puts the bean's name, city and value into three text views; the adapter reads the
 * constructor's list directly, so changes to it appear after the adapter is notified.
 */
package com.fensarel.nwapp_wh.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;

import java.util.List;

public class StatistcsChildAdapter extends RecyclerView.Adapter<StatistcsChildAdapter.ViewHolder> {

    List<AutoStationTableBean>autoStationTableBeans;
    public StatistcsChildAdapter(List<AutoStationTableBean>autoStationTableBeans){
        this.autoStationTableBeans=autoStationTableBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_statistcs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatistcsChildAdapter.ViewHolder holder, int position) {
        // Even positions get a grey tint and odd ones white, giving stripes: rows 0, 2 and 4 are
        // shaded, rows 1 and 3 are plain. Both colours are set every time because a recycled row
        // keeps its old background.
        if (position % 2 == 0) {
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));

        } else {
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));

        }
        AutoStationTableBean bean = autoStationTableBeans.get(position);
        holder.name.setText(bean.getName());
        // The view named count shows the city, and tv_table_city shows the value, turned into text
        // by string concatenation.
        holder.count.setText(bean.getCity());
        holder.tv_table_city.setText(bean.getValue() + "");
    }

    @Override
    public int getItemCount() {
        return autoStationTableBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTable;
        TextView name;
        TextView count;
        TextView tv_table_city;
        public ViewHolder(View view) {
            super(view);
            llTable = (LinearLayout) view.findViewById(R.id.ll_table_item);
            name = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.count);
            tv_table_city = (TextView) view.findViewById(R.id.tv_table_city);
        }
    }
}
