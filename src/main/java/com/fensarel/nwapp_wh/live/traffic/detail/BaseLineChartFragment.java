/*
 * Draws a single-series line chart from x labels and y values handed to the constructor, with the
 * start and end times and the element's unit shown above it. initView builds a LineChartRender
 * from these lists, lets a subclass adjust it through setRenderOptions, then renders it.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.List;

public class BaseLineChartFragment extends BaseFragment {
    protected LineChart lineChart;

    private ElementUnit elementUnit;
    private String startTime;
    private String endTime;
    private List<String> xDataList;
    private List<Float> yDataList;
    private List<Integer> iconList;

    /**
     * elementType is resolved to an ElementUnit once here; its unit fills the unit text view and
     * its name becomes the data set label. This constructor leaves iconList null.
     */
    public BaseLineChartFragment(String elementType, List<String> xDataList, List<Float> yDataList, String startTime, String endTime) {
        elementUnit = ElementUnit.getByElement(elementType);
        this.startTime = startTime;
        this.endTime = endTime;
        this.xDataList = xDataList;
        this.yDataList = yDataList;
    }

    public BaseLineChartFragment(String elementType, List<String> xDataList, List<Float> yDataList, List<Integer> iconList, String startTime, String endTime) {
        this(elementType, xDataList, yDataList, startTime, endTime);
        this.iconList = iconList;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_element;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView startTimeTv = (TextView) $(R.id.tv_start_time);
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView unitTv = (TextView) $(R.id.tv_unit);
        unitTv.setText(elementUnit.getUnit());

        lineChart = (LineChart) $(R.id.chart_element);
        LineChartRender render = new LineChartRender(lineChart)
                .setXData(xDataList)
                .addDataSet(yDataList, iconList, elementUnit.getName());

        // This runs after the data set is added and before render(), so an override can change
        // options on a fully loaded render; the base version does nothing.
        setRenderOptions(render);

        render.render();
    }

    public void setRenderOptions(LineChartRender render) {
    }

}
