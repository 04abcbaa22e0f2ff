/*
 * Adapts a list of CityLatlngBean items to an AdapterView: each position shows that item's
 * cityName in an item_add_city view.
 */
package com.fensarel.nwapp_wh.citymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;

import java.util.List;

/**
 * The tiles of the add-city grid: hot cities, provinces, cities or counties, by name.
 */
public class AddCityAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Keeps the caller's list itself, not a copy, so changes to it appear only after
     * notifyDataSetChanged.
     */
    private final List<CityLatlngBean> list;

    public AddCityAdapter(Context context, List<CityLatlngBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. The cast requires the root of item_add_city to be
        // a TextView; otherwise it throws ClassCastException.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_add_city, parent, false));
        view.setText(list.get(position).getCityName());
        return view;
    }
}
