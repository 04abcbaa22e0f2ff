/*
 * Lets the user search the automatic stations returned by one hourly observation request.
 * loadStations fills stations once the request succeeds, and filter rebuilds both found and the
 * adapter rows from stations on every text change. A tapped row is looked up in found by position,
 * and openStation starts LiveTempActivity with that station's number, name and a 24-hour window.
 */
package com.fensarel.nwapp_wh.live.traffic.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an automatic station of Hubei by name or number: the station list comes from the server's
 * latest hourly observation; typing filters it; a row opens the station's temperature chart of the
 * last day.
 */
public class StationSearchActivity extends BaseToolBarActivity {
    /**
     * stations holds every station from the last successful load. found holds the current matches
     * in the same order as the adapter rows, which is what lets the click position index into it.
     */
    private final List<SurfData> stations = new ArrayList<>();
    private final List<SurfData> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etSearch;
    private TextView tvCount;

    public StationSearchActivity() {
        super(R.layout.activity_station_search, R.string.title_activity_station_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etSearch = findViewById(R.id.et_station_search);
        tvCount = findViewById(R.id.tv_station_search_count);
        ListView listView = findViewById(R.id.lv_station_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Position comes from the adapter, and it is valid in found because filter fills both in
        // one loop.
        listView.setOnItemClickListener((parent, view, position, id) -> openStation(found.get(position)));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // Loading starts after the text watcher is attached, so text typed before the response
        // arrives is applied in onSuccess.
        loadStations();
    }

    private void loadStations() {
        // The requested hour is one hour back from now, converted with bjToUtc and cut to the
        // hour. For example, if that time formats as "2024-05-12 09", the query time is
        // "2024-05-12 09:00:00".
        String hour = DateUtils.format(DateUtils.bjToUtc(DateUtils.addHours(System.currentTimeMillis(), -1)), "yyyy-MM-dd HH") + ":00:00";
        RetrofitUtil.getService(MonitorService.class).getSurfData("hb", "temp", "1,2,3", "hour", hour)
                .enqueue(new DefaultCallBack<WeatherData>(this) {
                    @Override
                    protected void onSuccess(WeatherData data) {
                        // The old list is cleared first, so a repeated load replaces the stations
                        // rather than adding duplicates; a null response or list leaves the list
                        // empty.
                        stations.clear();
                        if (data != null && data.getArriveList() != null) {
                            stations.addAll(data.getArriveList());
                        }
                        // The current search text is filtered again so the list shows the matches
                        // right away instead of staying empty.
                        filter(etSearch.getText().toString().trim());
                    }
                });
    }

    /**
     * Empty text matches every station. Otherwise a station matches when its name or number
     * contains the text as a case-sensitive substring, and a null name or number never matches.
     */
    void filter(String text) {
        found.clear();
        List<String> rows = new ArrayList<>();
        for (SurfData s : stations) {
            if (text.isEmpty() || contains(s.getName(), text) || contains(s.getSid(), text)) {
                found.add(s);
                // A row reads as "name（number）", followed by city and county when they are
                // present; a null city or county is left out rather than printed as "null".
                rows.add(s.getName() + "（" + s.getSid() + "）  " + (s.getCity() == null ? "" : s.getCity())
                        + (s.getCounty() == null ? "" : s.getCounty()));
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        // The count is the size of found, so it always agrees with the number of visible rows.
        tvCount.setText("共" + found.size() + "个站点");
    }

    private static boolean contains(String value, String text) {
        return value != null && value.contains(text);
    }

    private void openStation(SurfData s) {
        // Start and end come from the same instant, converted with bjToUtc. The window is 24
        // hours, and both ends are cut to the whole hour and given ":00:00".
        long now = DateUtils.bjToUtc(System.currentTimeMillis());
        Intent intent = new Intent(this, LiveTempActivity.class);
        intent.putExtra("staNo", s.getSid());
        intent.putExtra("staName", s.getName());
        intent.putExtra("eleType", "temp");
        intent.putExtra("hourType", "hour");
        // The remaining extras fix the chart to hourly temperature, index 0 and the "温度实况" type
        // name, whatever the search was.
        intent.putExtra("index", 0);
        intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(now, -24), "yyyy-MM-dd HH") + ":00:00");
        intent.putExtra("endTime", DateUtils.format(now, "yyyy-MM-dd HH") + ":00:00");
        intent.putExtra("typeName", "温度实况");
        startActivity(intent);
    }
}
