/*
 * Charts getHumMin from each record of a SurfDataBean as one line titled 最低湿度. The records are
 * first sorted by time ascending, so each label and value share an index. The label format depends
 * on the period: formatHourTime for "hour", otherwise HH:mm text from DateUtils.utcToBj.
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

public class LiveHumMinAnyTimeActivity extends BaseLineChartActivity {

  public LiveHumMinAnyTimeActivity() {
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
    LineChartRender humMinChartRender = new LineChartRender(lineChart);
    List<String> xDatas = new ArrayList<>();
    List<Float> humMinDource = new ArrayList<>();
    for (SurfHumData dt : surfHumDataList) {
      // A null or unknown periodTag falls to the HH:mm branch, since equals is called on the
      // literal.
      if ("hour".equals(periodTag))
        xDatas.add(formatHourTime(dt.getDatetime()));
      else
        xDatas.add(DateUtils.utcToBj(dt.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
      humMinDource.add(dt.getHumMin());
    }
    // Labels and values were filled in one pass, so their lengths always match.
    humMinChartRender.setXData(xDatas)
        .addDataSet(humMinDource, "最低湿度")
        .render();
  }

  @Override
  public void renderChart(SpecailElementDataEntity dataBean, String periodTag, LineChart lineChart) {

  }
}
