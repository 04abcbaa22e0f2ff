package com.fensarel.nwapp_wh.live.traffic;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import java.util.List;

public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, EventListener {

    /**
     * Caches the views of one main_live_pop_rv_item row so binding does not search them again.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        private TextView tvTableNum,tvTableStation,tvTableVal,tvTableCity;
        private LinearLayout llTable;
        public MyHolder(View itemView) {
            super(itemView);
            tvTableNum=itemView.findViewById(R.id.tv_table_num);
            tvTableStation=itemView.findViewById(R.id.tv_table_station);
            tvTableVal=itemView.findViewById(R.id.tv_table_val);
            llTable=itemView.findViewById(R.id.ll_table_item);
            tvTableCity=itemView.findViewById(R.id.tv_table_city);
        }
    }

    /**
     * 表格数据的 adapter
     */
    class MyHourAdapter extends RecyclerView.Adapter<MyHolder>{
        private List<SurfData> list;

        //要素
        private String elem;
        //数据名称
        private String name;

        /**
         * elem picks the data group ("pre", "temp", "prs", "hum", "vis", "other", "wind"). name
         * picks the field within it and must equal one of the display strings checked in
         * onBindViewHolder.
         */
        public MyHourAdapter(List<SurfData> list, String elem, String name) {
            this.list=list;
            this.elem = elem;
            this.name = name;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // The sub-object for the chosen element is read without a null check, so each SurfData
            // must carry the group that matches elem.
            SurfData surfData = list.get(position);
            // Alternates row colours: even positions, including the first row, are gray2 and odd
            // positions are white.
            if (position%2!=0){//条纹
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            }
            // Stays 0 when elem or name matches none of the literal strings below, so an unknown
            // pairing shows "0" instead of failing.
            Float value = 0F;
            if ("pre".equals(elem)) {//降水
                SurfPreData surfPreData = surfData.getSurfPreData();
                if ("过去1小时降水".equals(name)) {
                    value = surfPreData.getPre1H();
                } else if ("过去3小时降水".equals(name)) {
                    value = surfPreData.getPre3H();
                } else if ("过去6小时降水".equals(name)) {
                    value = surfPreData.getPre6H();
                } else if ("过去12小时降水".equals(name)) {
                    value = surfPreData.getPre12H();
                } else if ("过去24小时降水".equals(name)) {
                    value = surfPreData.getPre24H();
                }
            }else if ("temp".equals(elem)) {//温度
                SurfTempData surfTempData = surfData.getSurfTempData();
                if ("当前气温".equals(name)) {
                    value = surfTempData.getTemperature();
                } else if ("最高气温".equals(name)) {
                    value = surfTempData.getTempMax();
                } else if ("最低气温".equals(name)) {
                    value = surfTempData.getTempMin();
                } else if ("24小时变温".equals(name)) {
                    value = surfTempData.getTempChange24H();
                } else if ("过去24小时最高气温".equals(name)) {
                    value = surfTempData.getTempMax24H();
                } else if ("过去24小时最低气温".equals(name)) {
                    value = surfTempData.getTempMin24H();
                }
            }else if ("prs".equals(elem)) {//气压
                SurfPrsData surfPrsData = surfData.getSurfPrsData();
                if ("本站气压".equals(name)) {
                    value = surfPrsData.getPressure();
                } else if ("海平面气压".equals(name)) {
                    value = surfPrsData.getPrsSea();
                } else if ("最高气压".equals(name)) {
                    value = surfPrsData.getPrsMax();
                } else if ("最低气压".equals(name)) {
                    value = surfPrsData.getPrsMin();
                } else if ("3小时变压".equals(name)) {
                    value = surfPrsData.getPrsChange3H();
                } else if ("24小时变压".equals(name)) {
                    value = surfPrsData.getPrsChange24H();
                }
            }else if ("hum".equals(elem)) {//湿度
                SurfHumData surfHumData = surfData.getSurfHumData();
                if ("相对湿度".equals(name)) {
                    value = surfHumData.getHumidity();
                } else if ("最小相对湿度".equals(name)) {
                    value = surfHumData.getHumMin();
                } else if ("露点温度".equals(name)) {
                    value = surfHumData.getDpt();
                }
            }else if ("vis".equals(elem)) {//能见度
                SurfVisData surfVisData = surfData.getSurfVisData();
                if ("1分钟平均能见度".equals(name)) {
                    value = surfVisData.getVis1Mi();
                } else if ("10分钟平均水平能见度".equals(name)) {
                    value = surfVisData.getVis10Mi();
                } else if ("最小水平能见度".equals(name)) {
                    value = surfVisData.getVisMin();
                }
            }else if ("other".equals(elem)) {//其他
                SurfOtherData surfOtherData = surfData.getSurfOtherData();
                if ("积雪深度".equals(name)) {
                    value = surfOtherData.getSnowDepth();
                } else if ("现在天气".equals(name)) {
                    // The weather code must be a numeric string; parseFloat throws on anything
                    // else.
                    value = Float.parseFloat(surfOtherData.getWeatherCode());
                }
            }else if ("wind".equals(elem)) {//风
                SurfWindData surfWindData = surfData.getSurfWindData();
                if ("2分钟平均风向风速".equals(name)) {
                    value = surfWindData.getWindS2Mi();
                } else if ("10分钟平均风向风速".equals(name)) {
                    value = surfWindData.getWindS10Mi();
                } else if ("最大风向风速".equals(name)) {
                    value = surfWindData.getWindSMax();
                } else if ("瞬时风向风速".equals(name)) {
                    value = surfWindData.getWindSInst();
                } else if ("极大风向风速".equals(name)) {
                    value = surfWindData.getWindSInstMax();
                }
            }

            //城市名去掉括号及其后的部分
            String stationName = surfData.getName();
            String surfCity = surfData.getCity();
            String cityName = surfCity;
            // Only the full-width "（" is stripped, not the ASCII "(". For example "A（B）" becomes
            // "A". The city must not be null.
            boolean b = surfCity.contains("（");
            if (b){
                cityName = surfCity.substring(0, surfCity.indexOf("（"));
            }
            holder.tvTableCity.setText(cityName);
            // The row number is 1-based, so position 0 shows as "1".
            holder.tvTableNum.setText((position+1) + "");
            holder.tvTableStation.setText(stationName);

            //只保留小数点后一位
            String format = String.format("%.1f",value);
            boolean b0 = "0.0".equals(format);
            if (b0){
                format = "0";
            }
            boolean endsWith = format.endsWith(".0");
            if (endsWith){
                // With one decimal place, ".0" can only start at the decimal point, so its first
                // match is the trailing one.
                format = format.substring(0,format.indexOf(".0"));
            }
            holder.tvTableVal.setText(format);

        }

        @Override
        public int getItemCount() {
            // A null list shows no rows, and onBindViewHolder is never reached for it.
            return list==null ? 0 : list.size();
        }
    }


}
