/*
 * Shows a no-title dialog describing one typhoon observation or forecast point, built from a
 * TyphoonDataEntity and a list of id/name strings passed in the fragment arguments. onCreateView
 * reads both and fills the title time and the forecast or start-time rows. It then writes the
 * name, intensity level, reporting centre, position, wind, pressure, movement, wind-circle
 * bearings and the 7, 10 and 12 level wind-circle radii into the inflated layout. Numeric fields
 * that are null or above 99999 are shown as dashes. convert2Str turns compass angles into
 * direction labels for the movement and the wind-circle bearings.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.List;

public class TyphoonDialog extends DialogFragment {
    /**
     * These are parallel arrays: the code at index i of countriesNickName is shown with the label
     * at the same index of countries, so both must keep the same length and order.
     */
    private String[] countries = {"中国", "日本", "美国", "中国香港", "菲律宾", "韩国"};
    private String[] countriesNickName = {"BABJ", "RJTD", "PGTW", "VHHH", "RPMM", "RKSL"};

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
        // Without arguments no view is inflated and null is returned, so the dialog has no
        // content.
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The caller must put the entity under "observeData" and the id/name list under
            // "typhoonIdName" as Serializable values, because the code below calls them directly.
            TyphoonDataEntity observeData = (TyphoonDataEntity) arguments.getSerializable("observeData");
            List<String> typhoonIdName = (List<String>) arguments.getSerializable("typhoonIdName");

            View view = inflater.inflate(R.layout.typhoon_dialog, container);
            TextView titleTextTime_text = view.findViewById(R.id.titleTextTime_text);
            TextView tv_typhoon_name = view.findViewById(R.id.tv_typhoon_name);
            TextView tv_typhoon_level = view.findViewById(R.id.tv_typhoon_level);
            TextView tv_country = view.findViewById(R.id.tv_country); //国家
            TextView tv_latlon = view.findViewById(R.id.tv_latlon); //经纬度
            TextView tv_wind = view.findViewById(R.id.tv_wind); //中心风速
            TextView tv_prs = view.findViewById(R.id.tv_prs);//中心气压
            TextView tv_speed = view.findViewById(R.id.tv_speed); //移动速度
            TextView tv_direct = view.findViewById(R.id.tv_direct); //移动方向
            TextView tv_radial = view.findViewById(R.id.tv_radial); //七级风圈方位
            TextView tv_7_level = view.findViewById(R.id.tv_7_level); //七级风圈风圈
            TextView tv_10_level = view.findViewById(R.id.tv_10_level); //10级风圈风圈
            TextView tv_12_level = view.findViewById(R.id.tv_12_level); //12级风圈风圈

            final TextView forecast_time = view.findViewById(R.id.tv_forecast_time); //预报时间
            final TextView tv_start_time = view.findViewById(R.id.tv_start_time); //起始时间

            final TableRow tr_forecast_time = view.findViewById(R.id.tr_forecast_time); //预报时间所处的行
            final TableRow tr_time = view.findViewById(R.id.tr_time); //时间所处的行
            final TableRow tr_start_time = view.findViewById(R.id.tr_start_time); //起始时间所处的行
            String strDate = observeData.getDatetime(); //标题时间   yyyy-MM-dd HH:mm:ss
            // nowDate is the observation time in epoch milliseconds and is the base for the
            // forecast time. headTitle2 is the same time cut to hour precision for display.
            long nowDate = DateUtils.parseLongDate(strDate, "yyyy-MM-dd HH:mm:ss");
            String headTitle2 = DateUtils.reformat(strDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");

            titleTextTime_text.setText(headTitle2 + "时(UTC)");
            Integer validtime = observeData.getValidtime();

            // A non-zero validtime marks a forecast point, so the forecast and start-time rows are
            // shown and the single time row is hidden. Zero does the reverse.
            if (validtime != 0) {
                // validtime is counted in hours and converted to milliseconds. For example, 24
                // becomes 24 * 1000 * 60 * 60 = 86,400,000 ms, one day after the start time.
                long forecastTime = nowDate + validtime * 1000 * 60 * 60;
                String forecastTimeStr = DateUtils.format(forecastTime, "yyyy-MM-dd HH");
                tr_forecast_time.setVisibility(View.VISIBLE);
                tr_start_time.setVisibility(View.VISIBLE);
                tr_time.setVisibility(View.GONE);
                tv_start_time.setText(headTitle2 + "时(UTC)");
                forecast_time.setText(forecastTimeStr + "时(UTC)");
            } else {
                tr_forecast_time.setVisibility(View.GONE);
                tr_start_time.setVisibility(View.GONE);
                tr_time.setVisibility(View.VISIBLE);
            }

            String numInati = observeData.getNumInati();
            // Each list entry that contains numInati supplies its second underscore-separated
            // segment as the display name, followed by the typhoon name in brackets. For example,
            // "A_B" gives "B(typhName)". If several entries match, the last one wins, and with no
            // match the layout's own text stays.
            for (int i = 0; i < typhoonIdName.size(); i++) {
                if (typhoonIdName.get(i).contains(numInati)) {
                    tv_typhoon_name.setText(typhoonIdName.get(i).split("_")[1] + "(" + observeData.getTyphName() + ")");
                }
            }

            if (observeData.getWinSContiMax() != null && !(observeData.getWinSContiMax() > 99999.0)) {
                Double windSMax = observeData.getWinSContiMax();
                // The maximum sustained wind in m/s is sorted by the chained ranges into one of
                // six level labels. For example, 30.0 fails the first two ranges and lands in
                // 24.5–32.6, which gives the third label. Values of 9999 or more yield "-".
                tv_typhoon_level.setText(windSMax <= 17.1 ? "热带低压" : windSMax >= 17.2 && windSMax <= 24.4 ? "热带风暴" : windSMax >= 24.5 && windSMax <= 32.6 ? "强热带风暴" :
                        windSMax >= 32.7 && windSMax <= 41.4 ? "台风" : windSMax >= 41.5 && windSMax <= 50.9 ? "强台风" :
                                windSMax >= 51.0 && windSMax  < 9999.0 ? "超强台风" : "-");
            } else {
                tv_typhoon_level.setText("-");
            }

            // The reporting-centre code is looked up in countriesNickName, and the loop stops at
            // the first match. An unknown code leaves tv_country unchanged.
            for (int i = 0; i < countriesNickName.length; i++) {
                if (observeData.getBulCenter().equals(countriesNickName[i])) {
                    tv_country.setText(countries[i] + "(" + observeData.getBulCenter() + ")");
                    break;
                }
            }
            // Latitude and longitude are printed to one decimal with fixed N and E suffixes. For
            // example, 21.37 and 125.04 become "21.4N/125.0E".
            tv_latlon.setText(String.format("%1$.1fN/%2$.1fE", observeData.getLat(), observeData.getLon()));

            if (observeData.getWinSContiMax() != null && !(observeData.getWinSContiMax() > 99999.0)) {
                // %1$.0f rounds to whole m/s, so 23.6 shows as "24m/s".
                tv_wind.setText(String.format("%1$.0fm/s", observeData.getWinSContiMax()));
            } else {
                tv_wind.setText("-");
            }

            if (observeData.getPrs() != null && !(observeData.getPrs() > 99999.0)) {
                tv_prs.setText(String.format("%1$.0fhPa", observeData.getPrs()));
            } else {
                tv_prs.setText("-");
            }

            if (observeData.getMospeedFutrue() != null && !(observeData.getMospeedFutrue() > 99999.0)) {
                // The movement speed is multiplied by 3.6 to turn m/s into km/h and is formatted
                // to one decimal before Utils.deleteZero. For example, 5.0 is formatted as
                // "18.0公里/小时".
                tv_speed.setText(Utils.deleteZero(String.format("%1$.1f公里/小时", observeData.getMospeedFutrue() * 3.6)));
            } else {
                tv_speed.setText("-");
            }

            if (observeData.getModirFuture() != null && !(observeData.getModirFuture() > 99999.0)) {
                // The direction text joins the compass label from convert2Str with the raw angle,
                // which goes through Utils.deleteZero and is followed by "度" in brackets. For
                // example, 315 starts with "西北".
                String directStr = convert2Str(observeData.getModirFuture()) + "(" + Utils.deleteZero(observeData.getModirFuture().doubleValue()) + "度)";
                tv_direct.setText(directStr);
            } else {
                tv_direct.setText("-");
            }

            // Only the first bearing is checked. When it is present, all four bearings go through
            // convert2Str and are joined by spaces; otherwise four dashes are shown.
            if (observeData.getWingA7Bear1() != null && !(observeData.getWingA7Bear1() > 99999.0)) {
                //风圈方位
                String s = new StringBuilder().append(convert2Str(observeData.getWingA7Bear1())).append(" ").append(convert2Str(observeData.getWingA7Bear2())).append(" ").append(convert2Str(observeData.getWingA7Bear3())).append(" ").append(convert2Str(observeData.getWingA7Bear4())).toString();

                tv_radial.setText(s);
            } else {
                tv_radial.setText("- - - -");
            }

            // The 7, 10 and 12 level blocks follow one pattern: the first radius decides, and all
            // four radii are printed rounded to whole numbers and separated by spaces. For
            // example, 180.4, 150, 120 and 90 give "180 150 120 90".
            if (observeData.getRadiuBear1WingA7() != null && !(observeData.getRadiuBear1WingA7() > 99999.0)) {
                tv_7_level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", observeData.getRadiuBear1WingA7(), observeData.getRadiuBear2WingA7(),
                        observeData.getRadiuBear3WingA7(), observeData.getRadiuBear4WingA7()));
            } else {
                tv_7_level.setText("- - - -");
            }

            if (observeData.getRadiuBear1WingA10() != null && !(observeData.getRadiuBear1WingA10() > 99999.0)) {
                tv_10_level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", observeData.getRadiuBear1WingA10(), observeData.getRadiuBear2WingA10(),
                        observeData.getRadiuBear3WingA10(), observeData.getRadiuBear4WingA10()));
            } else {
                tv_10_level.setText("- - - -");
            }

            if (observeData.getRadiuBear1WingA12() != null && !(observeData.getRadiuBear1WingA12() > 99999.0)) {
                tv_12_level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", observeData.getRadiuBear1WingA12(), observeData.getRadiuBear2WingA12(),
                        observeData.getRadiuBear3WingA12(), observeData.getRadiuBear4WingA12()));
            } else {
                tv_12_level.setText("- - - -");
            }



            return view;
        }
        return null;
    }

    /**
     * Only exact angle values are mapped: the sixteen compass points at 22.5-degree steps, plus 0
     * and 1.0, which have their own labels instead of directions. North is 360 rather than 0, and
     * any other value, such as 30, returns "-".
     */
    private String convert2Str(Double angle) {
        return angle == 360 ? "北" :
                angle == 45 ? "东北" :
                        angle == 90 ? "东" :
                                angle == 135 ? "东南" :
                                        angle == 180 ? "南" :
                                                angle == 225 ? "西南" :
                                                        angle == 270 ? "西" :
                                                                angle == 315 ? "西北" :
                                                                        angle == 0 ? "准静止" :
                                                                                angle == 22.5 ? "北东北" :
                                                                                        angle == 67.5 ? "东东北" :
                                                                                                angle == 112.5 ? "东东南" :
                                                                                                        angle == 157.5 ? "南东南" :
                                                                                                                angle == 202.5 ? "南西南" :
                                                                                                                        angle == 247.5 ? "西西南" :
                                                                                                                                angle == 292.5 ? "西西北" :
                                                                                                                                        angle == 337.5 ? "北西北" :
                                                                                                                                                angle == 1.0 ? "移动缓慢" : "-";
    }
}
