/*
 * Adapts a list of strings for a Spinner. The closed spinner inflates spinner_item and its
 * drop-down inflates spinner_list_item, and bind() fills both. Subclasses in the package can
 * override bind(), as GridForecastElementAdapter does to centre the text.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;

import java.util.List;

/**
 * Spinner adapter of plain labels: one text row per item, for the closed spinner and its drop-down.
 */
public class CommonSpinnerAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public CommonSpinnerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the spinner shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(R.layout.spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(R.layout.spinner_list_item, position, convertView, parent);
    }

    View bind(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both layouts must have a TextView as their root, or
        // the cast fails.
        TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        tv.setText(list.get(position));
        return tv;
    }
}
