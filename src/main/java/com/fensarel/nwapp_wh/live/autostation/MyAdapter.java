/*
 * Binds a list of station rows to a RecyclerView table. Each row shows a 1-based rank, the station
 * name, a shortened city and a value formatted to one decimal, with alternate rows shaded. The
 * elem string, fixed at construction, decides whether a trailing ".0" is dropped from the value.
 * The list reference is kept as passed, so a caller that changes the list must notify the adapter.
 */
package com.fensarel.nwapp_wh.live.autostation;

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
    private String elem;
    public MyAdapter(List<AutoStationTableBean> list,String elem) {
       this.list=list ;
       this.elem = elem;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemvView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_live_pop_rv_item,
                        parent, false);
        return new MyHolder(itemvView);
    }

    @Override
    public void onBindViewHolder( MyHolder holder, int position) {

        AutoStationTableBean info = list.get(position);

        // Even positions get the grey shade, so the first displayed row is grey and the second is
        // white.
        if (position % 2 == 0) {
            holder.llTable.setBackgroundColor(Color.parseColor("#c6d0d2"));
        } else {
            holder.llTable.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        String staName = info.getName();
        String city = info.getCity();
        Float val = info.getValue();

        // 计算城市显示   XXX（XXXXX） ->XXX

        if (city.contains("（")){
            // Cuts at the first full-width left parenthesis, so "Name（Extra）" becomes "Name". A
            // null city throws NullPointerException at the contains check.
            city=city.substring(0, city.indexOf("（"));
        }


        holder.tvTableCity.setText(city);

        // position+1 is evaluated before the string concatenation, so position 0 shows "1".
        holder.tvTableNum.setText(position+1 + "");
        holder.tvTableStation.setText(staName);
        // A null value formats as "null", which the trimming below leaves unchanged.
        String valStr = String.format("%.1f", val);
        if ("vis".equals(elem)  // 能见度
                || "hum".equals(elem) //相对湿度
                || "other".equals(elem) // 雪
                || "comprehensive".equals(elem)) { //综合

            if ("0.0".equals(valStr)) {
                valStr = "0";
            }
            // Applies only to these four elem values: "12.0" becomes "12" and "0.0" becomes "0",
            // while "12.5" stays as it is.
            if (valStr.endsWith(".0")) {
                valStr = valStr.substring(0, valStr.indexOf(".0"));
            }
        }

        holder.tvTableVal.setText(valStr);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with a position.
        return list == null ? 0 : list.size();
    }


}
