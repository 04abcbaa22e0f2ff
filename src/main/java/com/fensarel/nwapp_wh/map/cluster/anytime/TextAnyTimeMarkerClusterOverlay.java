/*
 * Renders each text station item as a marker icon built from an inflated Android layout.
 * getBitmapDes takes the station name and number from whichever record the item holds. It then
 * calls one of two getMarkerView overloads: the type-aware one when a type is set, or a simpler
 * one that uses only the text or red layout. Both overloads branch first on whether
 * setTextCriteria has supplied a TextCriteria, then on the "lack" text, then on the station name
 * and type. The criteria only decide the colour of the value label, and they apply to icons built
 * after setTextCriteria is called.
 */
package com.fensarel.nwapp_wh.map.cluster.anytime;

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
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.map.cluster.TextCriteria;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.util.List;

public class TextAnyTimeMarkerClusterOverlay extends AnyTimeElementClusterOverlay<TextAnyTimeElementItem> {

    /**
     * Stays null until setTextCriteria is called. While it is null, overNormal is never consulted
     * and no value is given the warn colour.
     */
    private TextCriteria textCriteria;

    public TextAnyTimeMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TextAnyTimeMarkerClusterOverlay(AMap amap, List<TextAnyTimeElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextAnyTimeElementItem item) {
        String stationName = "";
        String stationNum = "";
        SurfAnyTimeData surfAnyTimeData = item.getSurfAnyTimeData();
        // Both records are read in turn, and StaInfoEntity would win because it comes second. The
        // item constructors set only one of them, though, and if neither is set the name and
        // number stay empty strings.
        if (surfAnyTimeData != null) {
            stationName = surfAnyTimeData.getName();
            stationNum = surfAnyTimeData.getSid();
        }
        StaInfoEntity staInfoEntity = item.getData();
        if (staInfoEntity != null) {
            stationName = staInfoEntity.getName();
            stationNum = staInfoEntity.getSid();
        }
        String text = item.getText();
        String type = item.getType();
        boolean isShowStationName = item.isShowStationName();
        boolean isShowStationNum = item.isShowStationNum();
        boolean isArmy = item.isArmy();
        // TextUtils.isEmpty treats both null and "" as having no type. Such items go to the
        // five-argument overload, where type and isArmy have no effect.
        if (TextUtils.isEmpty(type)) {
            return BitmapDescriptorFactory.fromView(getMarkerView(text, stationName, stationNum, isShowStationName, isShowStationNum));
        } else {
            return BitmapDescriptorFactory.fromView(getMarkerView(text, type, stationName, stationNum, isShowStationName, isShowStationNum, isArmy));
        }

    }

    /**
     * Chooses the layout in this order. A text of "lack" selects the red variants and hides the
     * value. A station name containing "移动气象台" takes precedence over type. Type "1" gives the star
     * layout, and type "19" gives the triangle layout, or the traffic layout when isArmy is true.
     * Any other type falls back to the plain layout. For example, text "23.5", type "19", isArmy
     * true and no criteria produce layout_traffic_blue_marker with the value in the normal colour.
     */
    private View getMarkerView(String text, String type, String stationName, String stationNum, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        View view;
        if (textCriteria != null) {
            // A "lack" station shows no number, so the value label is hidden once the layout has
            // been chosen.
            if ("lack".equals(text)) {//测站无测值
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                // For a name containing "移动气象台", the red layout is kept and only its icon is
                // swapped for station_yjc, resized to 25 by 25 dp converted to pixels. Type and
                // isArmy are ignored in this case.
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                    } else if ("19".equals(type)) {
                        ImageView iv_marker = view.findViewById(R.id.iv_marker);
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                        if (isArmy) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                        } else {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                        }
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    }
                }
                // Each red layout reachable here must contain tv_marker_value. Otherwise this
                // lookup returns null and setVisibility throws.
                TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                if (stationName.indexOf("移动气象台") != -1) {
                    // Unlike the "lack" case, a station with that name and a real value gets the
                    // whole gif layout rather than an icon swap.
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    } else if ("19".equals(type)) {
                        if (isArmy) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                        } else {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        }
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    }
                }
                // Each of the five layouts that can be chosen here must contain all three text
                // views, because the calls below use them without null checks.
                TextView tv_station_name = view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = view.findViewById(R.id.tv_station_num);
                TextView tvMarkerView = view.findViewById(R.id.tv_marker_value);
                // overNormal decides only whether the value uses the warn or the normal colour.
                // The name and number labels keep the colours their layout defines.
                if (textCriteria.overNormal(text)) {
                    tvMarkerView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tvMarkerView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                // The labels are filled even when they end up hidden. Visibility GONE also removes
                // them from the measured layout, so the icon bitmap shrinks when the flags are
                // false.
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (isShowStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tvMarkerView.setText(text);
            }
        } else {
            // Without criteria, this branch picks the same layouts as the one above. The only
            // difference is that the value is always drawn in the normal colour.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                    } else if ("19".equals(type)) {
                        if (isArmy) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                        } else {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                        }
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    }
                }
                TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                if (stationName.indexOf("移动气象台") != -1) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_gif_marker, null);
                } else {
                    if ("1".equals(type)) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    } else if ("19".equals(type)) {
                        if (isArmy) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                        } else {
                            view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        }
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    }
                }
                TextView tv_station_name = view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = view.findViewById(R.id.tv_station_num);
                TextView tvMarkerView = view.findViewById(R.id.tv_marker_value);
                // With no criteria there is no threshold, so the warn colour is never used here.
                tvMarkerView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (isShowStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tvMarkerView.setText(text);
            }
        }
        return view;
    }

    /**
     * Used for items with no type, so only layout_red_marker or layout_text_marker can appear. A
     * name containing "移动气象台" swaps the icon to station_yjc at 25 dp in both cases and never picks
     * the gif layout. For example, text "lack" with such a name gives the red layout, the swapped
     * icon and a hidden value.
     */
    private View getMarkerView(String text, String stationName, String stationNum, boolean isShowStationName, boolean isShowStationNum) {
        View view;
        if (textCriteria != null) {
            if ("lack".equals(text)) {//测站无测值
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                }
                TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                // Unlike the typed overload, a mobile-station name keeps layout_text_marker here
                // and only replaces its iv_marker image.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvMarkerView = view.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = view.findViewById(R.id.tv_station_num);
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                }
                // When overNormal returns true, the value label alone takes the warn colour.
                if (textCriteria.overNormal(text)) {
                    tvMarkerView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tvMarkerView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (isShowStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tvMarkerView.setText(text);
            }
        } else {
            // Without criteria, this overload sets no text colour at all, so the value keeps
            // whatever colour layout_text_marker defines. The typed overload sets the normal
            // colour explicitly instead.
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                TextView tv_marker_value = view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
                // The value label is hidden before the icon swap. The order does not matter,
                // because both steps act on the same inflated red layout.
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                }
            } else {
                // This branch fills and toggles tv_station_num like the others, so
                // isShowStationNum decides whether the number label is shown.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tvMarkerView = view.findViewById(R.id.tv_marker_value);
                tvMarkerView.setText(text);
                if (stationName.indexOf("移动气象台") != -1) {
                    ImageView iv_marker = view.findViewById(R.id.iv_marker);
                    iv_marker.setImageResource(R.mipmap.station_yjc);
                    ViewGroup.LayoutParams params = iv_marker.getLayoutParams();
                    params.width = DisplayUtil.dip2px(mContext, 25);
                    params.height = DisplayUtil.dip2px(mContext, 25);
                    iv_marker.setLayoutParams(params);
                }
                TextView tv_station_name = view.findViewById(R.id.tv_station_name);
                tv_station_name.setText(stationName);
                if (isShowStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                TextView tv_station_num = view.findViewById(R.id.tv_station_num);
                tv_station_num.setText(stationNum);
                if (isShowStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * The criteria are read only while icons are being built, so markers already on the map keep
     * their current colours until they are rebuilt.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
