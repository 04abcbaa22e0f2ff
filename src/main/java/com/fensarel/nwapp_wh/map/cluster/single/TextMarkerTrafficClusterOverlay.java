/*
 * Turns each TextElementTrafficItem into a marker bitmap for the traffic cluster overlay.
 * getBitmapDes uses the value-only builder when the item has no SurfData. Otherwise it uses the
 * full builder, which also fills the station name and id taken from SurfData. Both builders show a
 * gray marker with a hidden value for "lack", and the text marker for any other value. When a
 * TextCriteria has been set, the value is coloured as warning or normal by overNormal.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.map.cluster.TextCriteria;

import java.util.List;

public class TextMarkerTrafficClusterOverlay extends ElementTrafficClusterOverlay<TextElementTrafficItem> {
    /**
     * Null until setTextCriteria is called. While it is null, value text colour is never set and
     * the layout's default colour is used.
     */
    private TextCriteria textCriteria;

    public TextMarkerTrafficClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TextMarkerTrafficClusterOverlay(AMap amap, List<TextElementTrafficItem> textElementItems, int clusterSize, Context context) {
        super(amap, textElementItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextElementTrafficItem textElementItem) {

        // The displayed value comes from the item itself, not from SurfData.
        String text = textElementItem.getText();

        // Without SurfData there is no name or id to show, so only the value is drawn.
        if (textElementItem.getSurfData() == null) {
            return BitmapDescriptorFactory.fromView(getMarkerView(text));
        } else {
            String sid = textElementItem.getSurfData().getSid();
            return BitmapDescriptorFactory.fromView(getMarkerView(text, textElementItem.getSurfData().getName(),
                    sid,
                    textElementItem.isShowStationName(), textElementItem.isShowStationNum()));
        }

    }


    /**
     * Full builder. A "lack" value gets the gray marker with its value label hidden. Any other
     * value gets the text marker with the name, id and value filled and the visibility flags
     * applied.
     */
    private View getMarkerView(String value, String stationName, String stationSid,
                               boolean showStationName, boolean showStationNum) {
        View view;
        if (textCriteria != null) {
            // The constant is compared first, so a null value is not treated as "lack".
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                // overNormal picks the warning colour or the normal colour for the value.
                if (textCriteria.overNormal(value)) {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);

                tv_station_name.setText(stationName);

                tv_station_num.setText(stationSid);

                // Visibility is set both ways, so the marker does not depend on the layout's
                // default.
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
        } else {
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);

                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

                tv_marker_value.setVisibility(View.GONE);
            } else {
                // Unlike the criteria branch, no text colour is set here.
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
                valueTextView.setText(value);
            }
        }
        return view;
    }


    /**
     * Value-only builder for items without SurfData. The name and id views of the text marker are
     * left as the layout defines them.
     */
    private View getMarkerView(String value) {
        View view;
        if (textCriteria != null) {
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                tv_marker_value.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);
                // With criteria set, the value is coloured by overNormal, e.g. warning when it
                // returns true.
                if (textCriteria.overNormal(value)) {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    valueTextView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                valueTextView.setText(value);
            }
        } else {
            if ("lack".equals(value)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);

                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

                tv_marker_value.setVisibility(View.GONE);
            } else {
                // With no criteria, the value is shown in the layout's default colour.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView valueTextView = (TextView) view.findViewById(R.id.tv_marker_value);

                valueTextView.setText(value);
            }
        }
        return view;
    }

    /**
     * Only affects markers built after this call.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
