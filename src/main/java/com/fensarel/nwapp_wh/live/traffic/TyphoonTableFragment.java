/*
 * Shows one typhoon's live track points as a table. newInstance stores the list in the arguments
 * under "liveData". onCreateView styles the table, reads that list back and, if it is non-empty,
 * fills five formatted columns from a reversed copy. With no arguments or an empty list, the
 * styled table is returned with no data set.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TyphoonTableFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TyphoonTableFragment extends Fragment {

    public TyphoonTableFragment() {
        // Required empty public constructor
    }

    /**
     * The list is cast to Serializable, so a list type that is not Serializable throws
     * ClassCastException here.
     */
    public static TyphoonTableFragment newInstance(List<TyphoonDataEntity> data) {
        TyphoonTableFragment fragment = new TyphoonTableFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveData", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_typhoon_table, container, false);
        SmartTable<TyphoonDataEntity> stTable = (SmartTable<TyphoonDataEntity>) v.findViewById(R.id.st_table);
        configTable(stTable);
        if (getArguments() != null) {
            List<TyphoonDataEntity> liveData = (List<TyphoonDataEntity>) getArguments().getSerializable("liveData");
            if (liveData != null && liveData.size() > 0) {
                // The rows appear in the opposite order from the one received.
                liveData = new ArrayList<>(liveData);
                Collections.reverse(liveData);

                Column<String> columnDateTime = new Column<>("时间(UTC)", "datetime");
                columnDateTime.setFormat(new IFormat<String>() {
                    @Override
                    public String format(String s) {
                        // Times are parsed with seconds, shown as the date and the hour on two
                        // lines, and minutes are dropped. For example, 14:30:00 shows as the date
                        // above "14".
                        long dateTime = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                        return DateUtils.format(dateTime, "yyyy-MM-dd\nHH");
                    }
                });
                columnDateTime.setFixed(true);
                Column<Double> columnLon = new Column<>("经度(E)", "lon");
                columnLon.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double aDouble) {
                        // Values of 99999.0 or more show "-"; others are printed as Java's default
                        // Double text.
                        return aDouble >= 99999.0 ? "-" : aDouble + "";
                    }
                });
                Column<Double> columnLat = new Column<>("纬度(N)", "lat");
                columnLat.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double aDouble) {
                        return aDouble >= 99999.0 ? "-" : aDouble + "";
                    }
                });
                Column<Double> columnWinSContiMax = new Column<>("风速(m/s)", "winSContiMax");
                columnWinSContiMax.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double aDouble) {
                        // %1$.0f rounds to a whole number, so 33.6 shows as "34". The same 99999.0
                        // cut-off shows "-".
                        return aDouble >=  99999.0 ? "-" : String.format("%1$.0f", aDouble);
                    }
                });
                Column<Double> columnPrs = new Column<>("气压(hPa)", "prs");
                columnPrs.setFormat(new IFormat<Double>() {
                    @Override
                    public String format(Double aDouble) {
                        return aDouble >=  99999.0 ? "-" : String.format("%1$.0f", aDouble);
                    }
                });

                // The columns run time (fixed), longitude, latitude, wind speed, pressure; the
                // empty table title is hidden by configTable.
                TableData<TyphoonDataEntity> tableData = new TableData<>("", liveData,
                        columnDateTime, columnLon, columnLat, columnWinSContiMax, columnPrs);
                stTable.setTableData(tableData);
            }
        }
        return v;
    }

    /**
     * Called from onCreateView while the fragment is attached, so getActivity() supplies the
     * context for the font styles and dp conversion.
     */
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        //文字样式
        config.setColumnTitleStyle(new FontStyle(getActivity(), 10, Color.WHITE));
        config.setContentStyle(new FontStyle(getActivity(), 10, Color.BLACK));
        config.setShowTableTitle(false);
        //设置标题Column行的padding
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(getActivity(), 14));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
