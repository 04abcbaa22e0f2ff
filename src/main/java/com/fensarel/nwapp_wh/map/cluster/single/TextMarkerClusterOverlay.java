/*
 * Turns each TextElementItem into a map-marker bitmap for the clustered overlay. getBitmapDes
 * takes the station name, station id and level from the first of the item's data sources that is
 * non-null. It then calls one of two getMarkerView overloads, depending on whether the item has a
 * type. Each overload inflates a layout chosen by whether the value is "lack", whether the name
 * contains 移动气象台 and, in the typed overload, the type code. It then fills the name, id and value
 * views and sets their visibility. The TextCriteria passed to setTextCriteria, if any, decides
 * whether the value is drawn in the warning or the normal colour.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.response.StatisticData;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.TextCriteria;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.virus.VirusDataBean;

import java.util.List;

public class TextMarkerClusterOverlay extends ElementClusterOverlay<TextElementItem> {
    /**
     * Stays null until setTextCriteria is called. While it is null, the no-criteria branches run
     * and the value is never checked with overNormal.
     */
    private TextCriteria textCriteria;

    public TextMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TextMarkerClusterOverlay(AMap amap, List<TextElementItem> textElementItems,
                                    int clusterSize,
                                    Context context) {
        super(amap, textElementItems, clusterSize, context);
    }

    /**
     * Called by the base overlay for each item that needs a marker icon. The view built here is
     * turned into a BitmapDescriptor with fromView.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextElementItem textElementItem) {

        // These start as empty strings, so an item with none of the data sources set keeps an
        // empty name, id and level.
        String stationName = "";

        String stationSid = "";

        String level = "";

        String type = "";

        // The sources are checked in a fixed order and only the first non-null one is read, so
        // other sources on the same item are ignored. Only SurfData, StaInfoEntity,
        // SurfComprehData and VirusDataBean supply a level. For the other sources, level stays "".
        if (textElementItem.getSurfData() != null) {
            SurfData data = textElementItem.getSurfData();
            stationName = data.getName();
            level = data.getLevel();
            stationSid = data.getSid();
        } else if (textElementItem.getData() != null) {
            StaInfoEntity staInfoEntity = textElementItem.getData();
            stationName = staInfoEntity.getName();
            level = staInfoEntity.getLevel();
            stationSid = staInfoEntity.getSid();
        } else if (textElementItem.getStPptnRdata() != null) {
            StPptnR data = textElementItem.getStPptnRdata();
            stationName = data.getStnm();
            stationSid = data.getStcd();
        } else if (textElementItem.getElementDataBean() != null) {

            SpecialElementDataBean elementDataBean = textElementItem.getElementDataBean();
            stationName = elementDataBean.getStaName();
            stationSid = elementDataBean.getStaid();
        } else if (textElementItem.getSurfComprehData() != null) {

            SurfComprehData data = textElementItem.getSurfComprehData();
            stationName = data.getName();

            level = data.getLevel();
            stationSid = data.getSid();
        } else if (textElementItem.getDsStationBean() != null) {

            DsStationBean dsStationBean = textElementItem.getDsStationBean();
            stationName = dsStationBean.getStation_Name();
            stationSid = dsStationBean.getStation_Id_C();
        } else if (textElementItem.getVirusDataBean() != null) {

            VirusDataBean data = textElementItem.getVirusDataBean();
            stationName = data.getName();
            level = data.getLevel();
            stationSid = data.getSid();
        } else if (textElementItem.getStationDataList() != null) {
            StatisticData.StationDataList data = textElementItem.getStationDataList();
            stationName = data.getName();
            stationSid = data.getSid();
        }


        String text = textElementItem.getText();
        // The type comes from the item itself, not from any data source.
        type = textElementItem.getType();

        stationName.equals("乌龙泉");

        boolean showStationName = textElementItem.isShowStationName();
        boolean showStationNum = textElementItem.isShowStationNum();

        boolean showText = textElementItem.isShowText();
        boolean isArmy= textElementItem.isArmy();
        // A null or empty type goes to the untyped overload, which also gets showText. A non-empty
        // type goes to the typed overload, which picks star or triangle layouts and has no switch
        // to hide the value.
        if (TextUtils.isEmpty(type)) {
            return BitmapDescriptorFactory.fromView(getMarkerView(level, text, stationName, stationSid,
                    showStationName, showStationNum, isArmy,showText));
        }
        return BitmapDescriptorFactory.fromView(getMarkerView(level, text, type, stationName, stationSid,
                showStationName, showStationNum, isArmy));
    }

    /**
     * Typed builder. Layout choice, e.g. a non-lack value with type "19" and an ordinary name
     * gives the blue triangle marker. The criteria and no-criteria branches choose the same
     * layouts. They differ only in that the no-criteria branch always uses the normal text colour.
     */
    private View getMarkerView(String level, String value, String type, String stationName, String stationSid,
                               boolean showStationName, boolean showStationNum, boolean isArmy) {
        View view;
        if (textCriteria != null) {
            // The constant is compared first, so a null value is treated as not "lack" and goes to
            // the value branch.
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                // indexOf != -1 means the name contains the substring. Those stations keep the red
                // marker layout but get their icon swapped.
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView imageView = view.findViewById(R.id.iv_marker);

                    // A level of exactly "24" picks ic_station_bxz. Any other level, including
                    // null or empty, picks station_yjc.
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        imageView.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        imageView.setImageResource(R.mipmap.station_yjc);
                    }
                    // The swapped icon is forced to 25dp square, converted to pixels for the
                    // current screen density by DisplayUtil.dip2px.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 25f);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 25f);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    // Type "1" gives the red star layout, type "19" gives the red triangle layout,
                    // and any other type gives the plain red marker.
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                    } else if ("19".equals(type)) {
                        ImageView imageView = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null).findViewById(R.id.iv_marker);
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    }
                }
                // The value label of every "lack" marker is hidden. There is no null check, so
                // each layout inflated in this branch needs a view with id tv_marker_value.
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                // A station whose name contains the substring gets the gif layout, and none of its
                // text views are filled.
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    } else if ("19".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    }
                    TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                    TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                    TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                    // The value text is coloured by overNormal: the warning colour when it returns
                    // true, the normal colour otherwise.
                    if (textCriteria.overNormal(value)) {
                        valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                    } else {
                        valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                    }

                    tv_station_name.setText(stationName);

                    tv_station_num.setText(stationSid);

                    // Visibility is set in both directions, so the result does not depend on the
                    // layout's default.
                    if (showStationName) {
                        tv_station_name.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_name.setVisibility(View.GONE);
                    }

                    if (showStationNum) {
                        tv_station_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_num.setVisibility(View.GONE);
                    }

                    valueTextView.setText(value);
                }
            }
        } else {
            // Same layout choices as the criteria branch above. Only the value colouring differs.
            if ("lack".equals(value)) {
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView imageView = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        imageView.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        imageView.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 25f);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 25f);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                    } else if ("19".equals(type)) {
                        ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null).findViewById(R.id.iv_marker);
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);

                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    }
                }


                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

                tv_marker_value.setVisibility(View.GONE);
            } else {
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    } else if ("19".equals(type)) {
                        ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null).findViewById(R.id.iv_marker);
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);

                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    }
                    TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                    TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                    TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                    // With no criteria there is nothing to compare against, so the value always
                    // uses the normal colour.
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));

                    tv_station_name.setText(stationName);

                    tv_station_num.setText(stationSid);

                    if (showStationName) {
                        tv_station_name.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_name.setVisibility(View.GONE);
                    }

                    if (showStationNum) {
                        tv_station_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_num.setVisibility(View.GONE);
                    }

                    valueTextView.setText(value);
                }
            }
        }
        return view;
    }


    /**
     * Untyped builder, used when the item has no type. A "lack" value always uses the plain red
     * marker. A non-lack value uses the text marker, and showValue decides whether the value label
     * is filled or hidden.
     */
    private View getMarkerView(String level, String value, String stationName, String stationSid,
                               boolean showStationName, boolean showStationNum,boolean isArmy ,boolean showValue) {
        View view;
        if (textCriteria != null) {
            // For both branches of this overload, the icon swap for names containing the substring
            // follows the same level rule and 25dp sizing as the typed builder.
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                if (stationName.indexOf("移动气象台") != -1){
                    ImageView imageView = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        imageView.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        imageView.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 25f);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 25f);
                    imageView.setLayoutParams(layoutParams);
                }
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);

                // overNormal picks the warning colour or the normal colour for the value.
                if (textCriteria.overNormal(value)) {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }

                tv_station_name.setText(stationName);

                tv_station_num.setText(stationSid);

                if (showStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }

                if (showStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }

                // When showValue is false the label is hidden. When it is true the text is set,
                // but the visibility is left as the layout defines it.
                if (showValue){
                    valueTextView.setText(value);
                }else {
                    valueTextView.setVisibility(View.GONE);
                }

                // The check comes after the text marker has been filled. For a matching name, the
                // filled view is replaced by a fresh gif layout, and that gif layout is what gets
                // returned.
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                }
            }
        } else {
            // Without criteria the value label is hidden before the icon swap. The result is the
            // same as in the criteria branch.
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);

                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

                tv_marker_value.setVisibility(View.GONE);
                if (stationName.indexOf("移动气象台") != -1){
                    ImageView imageView = view.findViewById(R.id.iv_marker);
                    if (!TextUtils.isEmpty(level) && level.equals("24")) {
                        imageView.setImageResource(R.mipmap.ic_station_bxz);
                    } else {
                        imageView.setImageResource(R.mipmap.station_yjc);
                    }
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(mContext, 25f);
                    layoutParams.height = DisplayUtil.dip2px(mContext, 25f);
                    imageView.setLayoutParams(layoutParams);
                }
            } else {
                // Here the gif check comes first, so the text marker is only inflated and filled
                // for other names.
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                    TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                    TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);

                    tv_station_name.setText(stationName);

                    tv_station_num.setText(stationSid);

                    if (showStationName) {
                        tv_station_name.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_name.setVisibility(View.GONE);
                    }

                    if (showStationNum) {
                        tv_station_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_station_num.setVisibility(View.GONE);
                    }

                    if (showValue){
                        valueTextView.setText(value);
                    }else {
                        valueTextView.setVisibility(View.GONE);
                    }

                }
            }
        }
        return view;
    }

    /**
     * Only markers built after this call use the new criteria. This method does not redraw icons
     * that already exist.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
