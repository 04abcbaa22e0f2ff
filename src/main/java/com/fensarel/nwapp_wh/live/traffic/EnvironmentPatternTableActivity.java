/*
 * Renders a single table from a list passed in the intent extras. initParms reads the list, the
 * hour and the model name. initData sets the subtitle, styles the SmartTable, and builds a fixed
 * name column plus six pollutant columns. The table is built once and not rebuilt afterwards.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.forecast.HbtPattern;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of one hour of an air-quality model ("environment": the points, "time": the hour shown,
 * "type": the model, e.g. camq / cmax): a row per point with its six pollutants.
 */
public class EnvironmentPatternTableActivity extends BaseToolBarActivity {
    private List<HbtPattern> patternList;
    private String time;
    private String type;

    public EnvironmentPatternTableActivity() {
        super(R.layout.activity_environment_pattern_table, R.string.title_activity_environment_pattern_table);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Unchecked cast of the serialized extra; a missing list later becomes an empty table.
            patternList = (List<HbtPattern>) bundle.getSerializable("environment");
            time = bundle.getString("time");
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The model name is upper-cased and followed by two spaces; without one, the subtitle
        // starts at 预报时间. For example, type "camq" and time "08" give "CAMQ  预报时间:08时".
        setSubtitle((type == null ? "" : type.toUpperCase() + "  ") + "预报时间:" + time + "时");
        SmartTable<HbtPattern> stTable = $(R.id.st_table);
        TableConfig tableConfig = stTable.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 11, Color.BLACK));
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 12));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

        Column<String> columnName = new Column<>("站点", "name");
        columnName.setFixed(true);
        List<Column> columns = new ArrayList<>();
        columns.add(columnName);
        // Each pair is the HbtPattern field the column reads, followed by its header.
        String[][] pollutants = {{"pm2d5", "PM2.5(μg/m³)"}, {"pm10", "PM10(μg/m³)"}, {"o3", "O3(μg/m³)"},
                {"so2", "SO2(μg/m³)"}, {"no2", "NO2(μg/m³)"}, {"co", "CO(mg/m³)"}};
        for (String[] pollutant : pollutants) {
            Column<Double> column = new Column<>(pollutant[1], pollutant[0]);
            column.setFormat(new IFormat<Double>() {
                @Override
                public String format(Double v) {
                    // Null values and values of 9999 or more show as "-"; other values are printed
                    // with one decimal, e.g. 35.24 as "35.2", before Utils.deleteZero.
                    return v == null || v >= 9999 ? "-" : Utils.deleteZero(String.format("%.1f", v));
                }
            });
            columns.add(column);
        }
        // A null list gives an empty table.
        stTable.setTableData(new TableData<>("", patternList == null ? new ArrayList<HbtPattern>() : patternList, columns));
    }
}
