package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter of the forecast/observation element names (降水, 气温, 风 ...): the labels centred,
 * as the element choosers above the maps show them.
 */
public class GridForecastElementAdapter extends CommonSpinnerAdapter {

    public GridForecastElementAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    View bind(int layout, int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.bind(layout, position, convertView, parent);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
