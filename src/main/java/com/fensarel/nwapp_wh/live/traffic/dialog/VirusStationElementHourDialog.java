/*
 * Shows a no-title dialog for one station element reading, picking the temperature or visibility
 * layout from the element part of the "type" argument. onCreateView fills the station number,
 * name, observation time and value from a SurfData, then setLatLon adds coordinates and altitude.
 * When the station has SurfVisData, tapping the element card opens a chart activity and then
 * dismisses the dialog. The activity receives the station, the element, the hour type and a window
 * from one day before the observation time up to that time. Visibility charts go to one of two
 * activities depending on the station level.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.virus.VirusTrafficChartActivity;
import com.fensarel.nwapp_wh.virus.VirusTrafficVisChartActivity;
import com.fensarel.nwapp_wh.virus.VirusVisChartActivity;

public class VirusStationElementHourDialog extends DialogFragment {

    /**
     * 该方法给Dialog设置一些属性
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的风格为无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * 返回View对象来实现自定义布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // view stays null unless a known element inflates a layout, and it is what the method
        // returns.
        View view = null;
        if (null != arguments) {
            String type_ele = arguments.getString("type");
            // The "type" argument must contain an underscore: the part before it is the hour type
            // and the part after it is the element. For example, "A_vis" gives type "A" and ele
            // "vis".
            String[] typtEle = type_ele.split("_");
            String type = typtEle[0];
            String ele = typtEle[1];
            final SurfData surfData = (SurfData) arguments.getSerializable("surfData");
            String tag = arguments.getString("tag");
            // Only "temp" and "vis" are handled. Any other element leaves view null, so setLatLon
            // does nothing and null is returned.
            switch (ele) {
                case "temp":
                    view = inflater.inflate(R.layout.virus_station_dialog_temp, container);
                    TextView stationNum = view.findViewById(R.id.stationNum);
                    stationNum.setText(surfData.getSid());
                    TextView stationName = view.findViewById(R.id.stationName);
                    stationName.setText(surfData.getName());
                    SurfVisData surfVisData = surfData.getSurfVisData();
                    // The temperature comes from SurfData itself, but it is shown only when
                    // SurfVisData exists, because the time and the click target depend on it.
                    Float temp = surfData.getTraffic_temp();
                    if (surfVisData != null) {
                        TextView dateT = view.findViewById(R.id.dateTime);
                        final String datetime = surfVisData.getDatetime();
                        // The label shows the time converted by DateUtils.utcToBj, while the chart
                        // extras below keep the raw datetime string.
                        dateT.setText(DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss"));
                        TextView tempText = view.findViewById(R.id.temp);
                        // Null values and values above 9999 show as a dash.
                        if (temp != null && !(temp > 9999)) {
                            tempText.setText(Utils.deleteZero(temp) + "℃");
                        } else {
                            tempText.setText("  -");
                        }
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击卡片，跳转到各要素历史详情图像界面
                                Intent intent = new Intent(getContext(), VirusTrafficChartActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", ele);
                                intent.putExtra("hourType", type);
                                // startTime is datetime parsed, moved back one day with
                                // DateUtils.addDays and formatted again, so the chart covers the
                                // day ending at endTime.
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", datetime);
                                startActivity(intent);
                                //关闭弹窗
                                dismiss();
                            }
                        });
                    }
                    break;
                case "vis":
                    view = inflater.inflate(R.layout.virus_station_dialog_vis, container);
                    TextView stationNumVis = view.findViewById(R.id.stationNum);
                    stationNumVis.setText(surfData.getSid());
                    TextView stationNameVis = view.findViewById(R.id.stationName);
                    stationNameVis.setText(surfData.getName());
                    SurfVisData visData = surfData.getSurfVisData();
                    // level is captured as final for the click listener, where it chooses the
                    // chart activity.
                    final String level = surfData.getLevel();
                    if (visData != null) {
                        TextView dateTV = view.findViewById(R.id.dateTime);
                        final String datetime = visData.getDatetime();
                        dateTV.setText(DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss"));
                        TextView visibility = view.findViewById(R.id.visibility);
                        Float vis = surfData.getTraffic_vis();

                        // The traffic visibility value comes first. When it is null or above 99999
                        // the getVis1Mi value from SurfVisData is tried, and a dash appears only
                        // if both are unusable.
                        if (vis != null && !(vis > 99999)) {
                            visibility.setText(Utils.deleteZero(vis) + "m");
                        } else {
                            if (visData.getVis1Mi() != null && !(visData.getVis1Mi() > 99999)) {
                                visibility.setText(Utils.deleteZero(visData.getVis1Mi()) + "m");
                            } else {
                                visibility.setText("  -");
                            }
                        }
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Level "19" opens VirusTrafficVisChartActivity, and every other
                                // level, null included, opens VirusVisChartActivity. Both receive
                                // the same extras.
                                if ("19".equals(level)) {
                                    // 点击卡片，跳转到各要素历史详情图像界面
                                    Intent intent = new Intent(getContext(), VirusTrafficVisChartActivity.class);
                                    intent.putExtra("staNo", surfData.getSid());
                                    intent.putExtra("staName", surfData.getName());
                                    intent.putExtra("eleType", ele);
                                    intent.putExtra("hourType", type);
                                    intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                    intent.putExtra("endTime", datetime);
                                    startActivity(intent);
                                } else {
                                    // 点击卡片，跳转到各要素历史详情图像界面
                                    Intent intent = new Intent(getContext(), VirusVisChartActivity.class);
                                    intent.putExtra("staNo", surfData.getSid());
                                    intent.putExtra("staName", surfData.getName());
                                    intent.putExtra("eleType", ele);
                                    intent.putExtra("hourType", type);
                                    intent.putExtra("startTime", DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"), -1), "yyyy-MM-dd HH:mm:ss"));
                                    intent.putExtra("endTime", datetime);
                                    startActivity(intent);
                                }
                                //关闭弹窗
                                dismiss();
                            }
                        });

                    }
                    break;
            }

            // This runs for both layouts after the switch, and its view null check covers unknown
            // elements.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * 设置经纬度
     */
    private void setLatLon(View view, SurfData surfDataBean) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surfDataBean.getLat()));
            }
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surfDataBean.getLon()));
            }
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // Altitude shows "-" when absent; otherwise it shows the value passed through
            // Utils.deleteZero with a " m" unit.
            if (surfDataBean.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(surfDataBean.getAlt()) + " m");
            }
        }
    }


}
