/*
 * Feeds a grid with string entries, each cell showing a title and an image and opening a screen
 * when tapped. An entry containing an underscore is shown as the text after its first underscore,
 * while the full entry is given to MainImgUtil to pick the image. The click handler reads the
 * title back from the cell's TextView and switches on it to start one Activity per label; a label
 * with no case does nothing. Only the traffic label also depends on parent, the group name passed
 * to the three-argument constructor.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.forecast.FileManualActivity;
import com.fensarel.nwapp_wh.forecast.ForestFireActivity;
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_wh.forecast.PubElectricActivity;
import com.fensarel.nwapp_wh.forecast.PubEnvironmentActivity;
import com.fensarel.nwapp_wh.forecast.PubFarmActivity;
import com.fensarel.nwapp_wh.forecast.PubHumanShadowActivity;
import com.fensarel.nwapp_wh.forecast.PubSensorActivity;
import com.fensarel.nwapp_wh.forecast.PubTrafficActivity;
import com.fensarel.nwapp_wh.forecast.PubTravelActivity;
import com.fensarel.nwapp_wh.forecast.PubWatershedActivity;
import com.fensarel.nwapp_wh.forecast.WeatherAnalyseActivity;
import com.fensarel.nwapp_wh.forecast.WeatherChangeActivity;
import com.fensarel.nwapp_wh.forecast.WeatherMetroForecastActivity;
import com.fensarel.nwapp_wh.forecast.WeatherMonitorActivity;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.LightningActivity;
import com.fensarel.nwapp_wh.live.traffic.RadarActivity;
import com.fensarel.nwapp_wh.live.traffic.RadiationActivity;
import com.fensarel.nwapp_wh.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_wh.live.traffic.SunlightActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_wh.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_wh.monitor.TransmissionMonitorActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastECMWFActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastECMWFHRActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastEastActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastGFSActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastHighActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastJAPANHRActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastNCEPActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastSurfaceActivity;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastUpperAirActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.NewGeoWarnActivity2;
import com.fensarel.nwapp_wh.util.MainImgUtil;

import java.util.List;

public class GridViewMainChildAdapter extends BaseAdapter {
    /**
     * Raw entries; may be null, which getCount treats as an empty grid.
     */
    private List<String> list;
    private List<ChildrenBean> children;
    /**
     * Needed both to inflate cells and to start activities from clicks; the one-argument
     * constructor leaves it unset.
     */
    private Context context;
    /**
     * Name of the group this grid belongs to, compared against 实况监测 when the traffic cell is
     * tapped; only the three-argument constructor sets it.
     */
    private String parent;


    public GridViewMainChildAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    public GridViewMainChildAdapter(Context context, List<String> list, String parent) {
        this.list = list;
        this.context = context;
        this.parent = parent;
    }
    public GridViewMainChildAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell is inflated and its three views are cached in a holder stored as the tag;
        // recycled cells reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_main_item, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_name);
            viewHolder.ivImg = convertView.findViewById(R.id.iv_img);
            viewHolder.llRoot = convertView.findViewById(R.id.ll_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String tostring = list.get(position);
        // Only the segment between the first and second underscore is displayed: "a_b" shows "b",
        // and "a_b_c" also shows "b".
        if (tostring.indexOf("_") != -1) {
            String s1 = tostring.split("_")[1];
            viewHolder.tvTitle.setText(s1);
        } else {
            viewHolder.tvTitle.setText(tostring);
        }
        // The image is chosen from the full entry, prefix included, not from the displayed title.
        viewHolder.ivImg.setImageResource(MainImgUtil.getChildImg(list.get(position)));
        // viewHolder is reassigned above, so it is not effectively final; this final copy lets the
        // anonymous listener capture it.
        final ViewHolder holder = viewHolder;
        // The listener is replaced on every getView call, so a recycled cell always acts on the
        // title it currently shows.
        viewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching uses the displayed text, so an entry "x_雷达" and an entry "雷达" both open
                // RadarActivity.
                String tvTitle = holder.tvTitle.getText().toString();
                // Each case starts a single activity with no extras, except the two warning cases
                // further down; a title that matches no case leaves the tap without effect.
                switch (tvTitle) {
                    case "环境":
                        context.startActivity(new Intent(context, PubEnvironmentActivity.class));
                        break;
                    case "人影":
                        context.startActivity(new Intent(context, PubHumanShadowActivity.class));
                        break;
                    case "日照":
                        context.startActivity(new Intent(context, SunlightActivity.class));
                        break;
                    case "农业":
                        context.startActivity(new Intent(context, PubFarmActivity.class));
                        break;
                    case "电力":
                        context.startActivity(new Intent(context, PubElectricActivity.class));
                        break;
                    case "遥感":
                        context.startActivity(new Intent(context, PubSensorActivity.class));
                        break;
                    case "流域":
                        context.startActivity(new Intent(context, PubWatershedActivity.class));
                        break;
                    // Any parent other than 实况监测 falls through to PubTrafficActivity.
                    case "交通":
                        // Under the live monitoring group, traffic opens the station view
                        if (GridViewMainChildAdapter.this.parent.equals("实况监测")) {
                            context.startActivity(new Intent(context, TrafficStationActivity.class));
                        } else {
                            context.startActivity(new Intent(context, PubTrafficActivity.class));
                        }
                        break;
                    case "台风":
                        context.startActivity(new Intent(context, TyphoonActivity.class));
                        break;
                    case "传输监控":
                        context.startActivity(new Intent(context, TransmissionMonitorActivity.class));
                        break;
                    case "大气成分":
                        context.startActivity(new Intent(context, AtmosphereActivity.class));
                        break;
                    case "旅游":
                        context.startActivity(new Intent(context, PubTravelActivity.class));
                        break;
                    case "辐射":
                        context.startActivity(new Intent(context, RadiationActivity.class));
                        break;
                    case "雷达":
                        context.startActivity(new Intent(context, RadarActivity.class));
                        break;
                    case "雷电监测":
                        context.startActivity(new Intent(context, LightningActivity.class));
                        break;
                    case "农气观测":
                        context.startActivity(new Intent(context, FarmActivity.class));
                        break;
                    case "卫星":
                        context.startActivity(new Intent(context, SatelliteActivity.class));
                        break;
                    case "分析评估":
                        context.startActivity(new Intent(context, WeatherAnalyseActivity.class));
                        break;
                    case "森林火险":
                        context.startActivity(new Intent(context, ForestFireActivity.class));
                        break;
                    // The braces give each warning case its own scope, so both cases can declare a
                    // local named intent.
                    case "山洪风险": {
                        // Both warning cases open NewGeoWarnActivity2 and differ only in the title
                        // and name extras.
                        Intent intent = new Intent(context, NewGeoWarnActivity2.class);
                        // For this cell the title extra is the same as the tapped label.
                        intent.putExtra("title", "山洪风险");
                        intent.putExtra("name", "24h山洪气象风险预警文字产品");
                        context.startActivity(intent);
                        break;
                    }
                    case "地质灾害": {
                        Intent intent = new Intent(context, NewGeoWarnActivity2.class);
                        intent.putExtra("title", "地质灾害");
                        intent.putExtra("name", "24h地质灾害气象风险预警文字产品");
                        context.startActivity(intent);
                        break;
                    }
                    case "气候监测":
                        context.startActivity(new Intent(context, WeatherMonitorActivity.class));
                        break;
                    case "气候变化":
                        context.startActivity(new Intent(context, WeatherChangeActivity.class));
                        break;
                    case "气候背景":
                        context.startActivity(new Intent(context, FileManualActivity.class));
                        break;
                    case "气候预测":
                        context.startActivity(new Intent(context, WeatherMetroForecastActivity.class));
                        break;
                    case "气象预警":
                        context.startActivity(new Intent(context, MapMetroWarnActivity.class));
                        break;

                    // Each label from here on maps one to one to a NumberForecast activity and
                    // passes no extras.
                    case "NCEP":
                        context.startActivity(new Intent(context, NumberForecastNCEPActivity.class));
                        break;
                    case "EC粗":
                        context.startActivity(new Intent(context, NumberForecastECMWFActivity.class));
                        break;
                    case "GRAPES":
                        context.startActivity(new Intent(context, NumberForecastGFSActivity.class));
                        break;
                    case "日本预报":
                        context.startActivity(new Intent(context, NumberForecastJAPANHRActivity.class));
                        break;
                    case "EC细":
                        context.startActivity(new Intent(context, NumberForecastECMWFHRActivity.class));
                        break;
                    case "华东模式":
                        context.startActivity(new Intent(context, NumberForecastEastActivity.class));
                        break;
                    case "地面图":
                        context.startActivity(new Intent(context, NumberForecastSurfaceActivity.class));
                        break;
                    case "高空图":
                        context.startActivity(new Intent(context, NumberForecastHighActivity.class));
                        break;
                    case "主观分析":
                        context.startActivity(new Intent(context, NumberForecastUpperAirActivity.class));
                        break;
                }
            }
        });

        // The same convertView is returned whether it was newly inflated or recycled.
        return convertView;
    }

    /**
     * Holds a cell's three views so that binding a recycled cell skips the findViewById lookups.
     */
    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivImg;
        /**
         * Receives the cell's clicks, rather than the title or image view.
         */
        public LinearLayout llRoot;
    }
}
