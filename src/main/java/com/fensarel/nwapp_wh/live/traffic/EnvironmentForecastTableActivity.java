/*
 * Displays a per-day forecast table from a map passed in the intent extras. initParms reads the
 * map and the title and collects the map's keys into days in sorted order. initView configures the
 * SmartTable's look. initData adds one radio button per day and checks the first, which through
 * the listener calls showDay to set the subtitle and load that day's rows. days must be filled
 * before initData builds the tabs.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.forecast.HbtForecast;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Table of an air-quality guidance/final forecast ("environment": forecast day to points, "title":
 * the map screen's title): one tab per day, earliest first; a row per point with its AQI range and
 * primary pollutant.
 */
public class EnvironmentForecastTableActivity extends BaseToolBarActivity {
    private Map<String, List<HbtForecast>> forecastMap;
    private List<String> days = new ArrayList<>();
    private RadioGroup rgDay;
    private SmartTable<HbtForecast> stTable;
    private String titleText;

    public EnvironmentForecastTableActivity() {
        super(R.layout.activity_environment_forecast_table, R.string.title_activity_environment_forecast_table);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized extra; days stays empty when the map is missing.
            forecastMap = (Map<String, List<HbtForecast>>) bundle.getSerializable("environment");
            titleText = bundle.getString("title");
            if (forecastMap != null) {
                days.addAll(forecastMap.keySet());
                // Keys are sorted as text, which for yyyy-MM-dd keys is also date order, earliest
                // first.
                Collections.sort(days);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rgDay = $(R.id.rg_day);
        stTable = $(R.id.st_table);
        TableConfig tableConfig = stTable.getConfig();
        // Hides the row and column numbers and the table title; column headers get white 12-size
        // text on a blue background, with 12 dp of vertical padding converted to pixels.
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 11, Color.BLACK));
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 12));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

    @Override
    protected void initData() {
        super.initData();
        if (titleText != null) {
            setTitle(titleText);
        }
        for (int i = 0; i < days.size(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(View.generateViewId());
            rb.setTag(days.get(i));
            // The tag keeps the raw key for lookup; the label is the key reformatted to month and
            // day.
            rb.setText(DateUtils.reformat(days.get(i), "yyyy-MM-dd", "MM月dd日"));
            rgDay.addView(rb);
        }
        // The listener is set before the first button is checked, so checking it shows the first
        // day at once.
        rgDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showDay((String) group.findViewById(checkedId).getTag());
            }
        });
        // With no days there are no tabs and showDay is never called, so forecastMap is not read
        // while null.
        if (days.size() > 0) {
            ((RadioButton) rgDay.getChildAt(0)).setChecked(true);
        }
    }

    private void showDay(String day) {
        setSubtitle("预报时间:" + DateUtils.reformat(day, "yyyy-MM-dd", "yyyy年MM月dd日"));
        List<HbtForecast> list = forecastMap.get(day);
        // Columns are bound by field name (name, aqiLevel and pollutants of HbtForecast); the
        // fixed first column stays in place when the table scrolls sideways.
        Column<String> columnName = new Column<>("站点", "name");
        columnName.setFixed(true);
        Column<String> columnAqi = new Column<>("AQI", "aqiLevel");
        Column<String> columnPollutants = new Column<>("首要污染物", "pollutants");
        columnPollutants.setFormat(new IFormat<String>() {
            @Override
            public String format(String s) {
                // Null or empty pollutant text shows as "-".
                return s == null || s.isEmpty() ? "-" : s;
            }
        });
        // A day missing from the map gives an empty table instead of a null list.
        stTable.setTableData(new TableData<>("", list == null ? new ArrayList<HbtForecast>() : list, columnName, columnAqi, columnPollutants));
    }
}
