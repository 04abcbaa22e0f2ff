/*
 * Draws each TrafficLackElementItem as a gray marker whose label can show the item's text. With a
 * TextCriteria set, the text is shown and coloured as warning or normal by overNormal. Without
 * one, the label is hidden and the marker is icon only.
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

public class TrafficLackMarkerClusterOverlay extends TrafficLackElementClusterOverlay<TrafficLackElementItem> {
    /**
     * Null until setTextCriteria is called. While it is null, every marker built hides its value
     * label.
     */
    private TextCriteria textCriteria;

    public TrafficLackMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TrafficLackMarkerClusterOverlay(AMap amap, List<TrafficLackElementItem> textElementItems, int clusterSize, Context context) {
        super(amap, textElementItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TrafficLackElementItem textElementItem) {

        String text = textElementItem.getText();

        return BitmapDescriptorFactory.fromView(getMarkerView(text));
    }

    /**
     * Every marker uses the gray layout, whatever the value is. Only the label's colour, text and
     * visibility change.
     */
    private View getMarkerView(String value) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
        TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

        // With criteria set, e.g. overNormal returning true gives the warning colour. The text is
        // set in both cases.
        if (textCriteria != null) {
            if (textCriteria.overNormal(value)) {
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
            } else {
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
            }
            tv_marker_value.setText(value);
        } else {
            // With no criteria the value is not written at all. The label is just hidden.
            tv_marker_value.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Only markers built after this call change. A null argument brings back the hidden-label
     * behaviour.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
