/*
 * Charts relative humidity from a SurfDataBean as a single line after sorting the records by time
 * ascending. Labels always use the HH:mm form from DateUtils.utcToBj, whatever periodTag holds. A
 * HumValueRangeAdjuster tied to the renderer is set in the chain before render.
 */
package com.fensarel.nwapp_wh.live.traffic.detail.hum;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveHumMinuteActivity extends BaseLineChartActivity {

  /**
   * Line titles by position; index 0 names the humidity line.
   */
  private static final String[] TITLES = {
      "相对湿度",
      "露点温度"
  };

  public LiveHumMinuteActivity() {
    super(R.string.title_activity_live_hum);
  }

  @Override
  public void renderChart(SurfDataBean dataBean, String periodTag, LineChart lineChart) {
    List<SurfHumData> surfHumDataList = dataBean.getSurfHumData();
    //此处需要给surfHumDataList排序（升序）
    Collections.sort(surfHumDataList, new Comparator<SurfHumData>() {
      @Override
      public int compare(SurfHumData o1, SurfHumData o2) {
        String dt2 = o2.getDatetime();
        Long time1 = DateUtils.parseLongDate(o1.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        Long time2 = DateUtils.parseLongDate(dt2, "yyyy-MM-dd HH:mm:ss");
        time1 = time1 - time2;
        if (time1 > 0) return 1;
        else if (time1 == 0) return 0;
        else return -1;
      }
    });
    List<String> xDatas = new ArrayList<>();
    List<Float> humDource = new ArrayList<>();
    for (SurfHumData dt : surfHumDataList) {
      // Every label uses HH:mm, so records from different days can show the same text.
      xDatas.add(DateUtils.utcToBj(dt.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
      humDource.add(dt.getHumidity());
    }
    LineChartRender humChartRender = new LineChartRender(lineChart);
    // humChartRender.new creates the adjuster as an inner object of this renderer instance; it is
    // set before render is called.
    humChartRender.setXData(xDatas)
        .addDataSet(humDource, TITLES[0])
        .setValueRangeAdjuster(humChartRender.new HumValueRangeAdjuster())
        .render();
  }

  @Override
  public void renderChart(SpecailElementDataEntity dataBean, String periodTag, LineChart lineChart) {

  }
}
