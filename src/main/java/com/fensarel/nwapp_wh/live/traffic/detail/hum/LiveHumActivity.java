/*
 * Fills two line charts from one SurfDataBean's humidity records. The first chart gets relative
 * humidity and minimum relative humidity as two lines, and the second gets dew point temperature.
 * One label list, built from each record's time with formatHourTime, serves both charts, and each
 * renderer is given its own range adjuster before render.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.hum;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.element.ElementUnit;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 湿度、露点温度折线图
 */
public class LiveHumActivity extends BaseDoubleLineChartActivity {

  /**
   * Line titles by position: indexes 0 and 1 name the two humidity lines, and index 2 names the
   * dew point line.
   */
  private static final String[] TITLES = {
      "相对湿度",
      "最小相对湿度",
      "露点温度"
  };

  public LiveHumActivity() {
    super(R.string.title_activity_live_hum);
  }

  @Override
  public void renderChart(SurfDataBean dataBean, String periodTag, LineChart lineChart1, LineChart lineChart2) {
    // Records are charted in list order. Unlike the other humidity screens here, this one does not
    // sort them by time first.
    List<SurfHumData> surfHumDataList = dataBean.getSurfHumData();
    LineChartRender humChartRender = new LineChartRender(lineChart1);
    LineChartRender dptChartRender = new LineChartRender(lineChart2);
    List<String> xDatas = new ArrayList<>();
    List<Float> humDource = new ArrayList<>();
    List<Float> humMinDource = new ArrayList<>();
    List<Float> humDptDource = new ArrayList<>();
    for (SurfHumData dt : surfHumDataList) {
      xDatas.add(formatHourTime(dt.getDatetime()));
      humDource.add(dt.getHumidity());
      humMinDource.add(dt.getHumMin());
      humDptDource.add(dt.getDpt());
    }
    // The inner-class syntax humChartRender.new binds each adjuster to the renderer it configures.
    humChartRender.setXData(xDatas)
        .addDataSet(humDource, TITLES[0])
        .addDataSet(humMinDource, TITLES[1])
        .setValueRangeAdjuster(humChartRender.new HumValueRangeAdjuster());
    dptChartRender.setXData(xDatas)
        .addDataSet(humDptDource, TITLES[2])
        .setValueRangeAdjuster(dptChartRender.new TempValueRangeAdjuster());
    humChartRender.render();
    dptChartRender.render();
  }

  @Override
  public String getFirstUnit() {
    // Units for the two charts: humidity for the first, temperature for the dew point chart.
    return ElementUnit.HUM.getUnit();
  }

  @Override
  public String getSecoundUnit() {
    return ElementUnit.TEM.getUnit();
  }
}
