package com.fensarel.nwapp_wh.citymanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.cache.LocationCache;

import java.util.List;

/**
 * The saved cities with their weather, and a last tile that adds a city. In delete mode each city shows a
 * delete button that removes it from the list and the database.
 */
public class CityManageAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityManageNew> list;
    private boolean showDelete;
    private int progressPosition = -1;
    private DBObserverListener dbObserverListener;
    private NotifyListener notifyListener;

    public CityManageAdapter(Context context, List<CityManageNew> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows the progress bar of the city at this position (-1: none). */
    public void displayProgressBar(int position) {
        progressPosition = position;
    }

    public void setCityDeleteButton(boolean show) {
        showDelete = show;
    }

    public void setDBObserverListener(DBObserverListener listener) {
        dbObserverListener = listener;
    }

    public void setNotifyListener(NotifyListener listener) {
        notifyListener = listener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_city_manage, parent, false);
        TextView tvName = view.findViewById(R.id.tv_city_name);
        TextView tvTemp = view.findViewById(R.id.tv_city_temp);
        TextView tvWeather = view.findViewById(R.id.tv_city_weather);
        ImageView ivDelete = view.findViewById(R.id.iv_city_delete);
        ProgressBar progressBar = view.findViewById(R.id.pb_city);
        boolean addTile = position == list.size() - 1;
        CityManageNew city = list.get(position);
        if (addTile) {
            tvName.setText("+ 添加城市");
            tvTemp.setText("");
            tvWeather.setText("");
        } else {
            // A city still being added has no name until its weather arrives (the located one is
            // then named 自动定位 too).
            tvName.setText(city.getCityName());
            tvTemp.setText(TextUtils.isEmpty(city.getTemp()) ? "--" : city.getTemp());
            tvWeather.setText(TextUtils.isEmpty(city.getWeatherType()) ? "" : city.getWeatherType());
        }
        progressBar.setVisibility(position == progressPosition ? View.VISIBLE : View.GONE);
        ivDelete.setVisibility(showDelete && !addTile ? View.VISIBLE : View.GONE);
        ivDelete.setOnClickListener(v -> {
            CityManageNew removed = list.remove(position);
            WeatherDBOperate.getInstance().deleteCityManage(removed.getCityName());
            // The home returns to the cached default city: when that one goes, the first city left takes its place.
            CityManageNew cached = LocationCache.getCityManager();
            if (cached != null && TextUtils.equals(cached.getCityName(), removed.getCityName()) && list.size() > 1) {
                LocationCache.put(list.get(0));
            }
            if (position == 0 && notifyListener != null) {
                notifyListener.onChanged();
            }
            // Delete mode ends with the last city.
            if (list.size() == 1) {
                showDelete = false;
                if (dbObserverListener != null) {
                    dbObserverListener.onDBDataChanged();
                }
            }
            notifyDataSetChanged();
        });
        return view;
    }
}
