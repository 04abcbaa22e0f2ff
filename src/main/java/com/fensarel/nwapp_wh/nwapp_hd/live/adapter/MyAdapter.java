/*
 * Fills a ranked table of station readings for one element, one row per AutoStationTableBean in
 * the order given, using MyHolder from the same package.
 */
package com.fensarel.nwapp_wh.nwapp_hd.live.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.AutoStationTableBean;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
    private List<AutoStationTableBean> list;
    /**
     * Element key that decides whether whole-number values drop their decimal.
     */
    private String elem;

    public MyAdapter(List<AutoStationTableBean> list, String elem) {
        this.list = list;
        this.elem = elem;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        AutoStationTableBean do1 = list.get(position);
        // Even positions, meaning the first, third and later odd-numbered rows on screen, get the
        // tinted colour and the others get white.
        if(position%2==0){
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        }else {
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        String staname = do1.getName();
        String city = do1.getCity();
        Float value = do1.getValue();
        // The city is cut at the first full-width opening parenthesis, so "A（B）" shows as "A";
        // names without one pass unchanged.
        if(city.contains("（")){
            city = city.substring(0,city.indexOf("（"));
        }
        holder.tvTableCity.setText(city);
        // The rank shown is the 1-based position.
        holder.tvTableNum.setText(""+(position+1));
        holder.tvTableStation.setText(staname);
        // Values always get one decimal place; for the four listed elements a trailing .0 is
        // removed, so 12.0 shows as 12, 0.0 as 0 and 12.5 stays 12.5, while other elements keep
        // 12.0.
        String format = String.format("%.1f", value);
        if ("vis".equals(elem) || "hum".equals(elem) || "other".equals(elem)||"comprehensive".equals(elem)) {
            if("0.0".equals(format)){
                format = "0";
            }
            if(format.endsWith(".0")){
                format = format.substring(0,format.indexOf(".0"));
            }
        }
        holder.tvTableVal.setText(format);
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }
}
