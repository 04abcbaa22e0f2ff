/*
 * Shows each cluster as a text marker. getBitmapDes inflates a text layout for the first item's
 * string and turns that view into the marker bitmap. An optional TextCriteria chooses a warning or
 * a normal text colour for each value.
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

/**
 * 聚合广告牌
 */
public class LackMarkerClusterOverlay extends LackElementClusterOverlay<LackElementItem> {

    /**
     * Null until setTextCriteria is called. It is read only when a marker view is built, so
     * markers added earlier keep their colour.
     */
    private TextCriteria textCriteria;

    public LackMarkerClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    /**
     * 添加聚合元素
     */
    public LackMarkerClusterOverlay(AMap aMap, List<LackElementItem> elementItems, int clusterSize, Context context) {
        super(aMap, elementItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(LackElementItem element) {
        return BitmapDescriptorFactory.fromView(getMarkerView(element.getText()));
    }

    private View getMarkerView(String text) {
        // A fresh view is inflated for every marker, with no parent, because it is only turned
        // into a bitmap.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
        TextView valueView = view.findViewById(R.id.tv_marker_value);
        // With no criteria set, the text keeps the colour defined in the layout.
        if (textCriteria != null) {
            if (textCriteria.overNormal(text)) {
                valueView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
            } else {
                valueView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
            }
        }
        valueView.setText(text);
        return view;
    }

    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
