/*
 * Builds a title-less popup for one special element at one station, from a SpecialElementDataBean
 * and an hourType string in the arguments. It shows the station number and name, the element name,
 * the value with its unit, the coordinates, the elevation and the observation time. Tapping the
 * element detail view opens LiveSpecialElementLineChartAtivity with the station, the element and a
 * time window that ends at the observation time; hourType sets the window's length. setLatLon
 * fills the coordinate, elevation and time lines after the main fields and the click handler are
 * set.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveSpecialElementLineChartAtivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;

import java.math.BigDecimal;

/**
 * 逐小时数据
 */
public class ArmyAutoStationElementHourDialog extends DialogFragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Bundle bundle = getArguments();
    View view = null;
    if (bundle != null) {
      String hourType = bundle.getString("hourType");
      SpecialElementDataBean surfData = (SpecialElementDataBean) bundle.getSerializable("surfData");
      view = inflater.inflate(R.layout.autostation_dialog_element_special, container);
      TextView tv_num = view.findViewById(R.id.stationNum);
      tv_num.setText(surfData.getStaid());

      TextView tv_name = view.findViewById(R.id.stationName);
      tv_name.setText(surfData.getStaName());

      TextView tv_element_name = view.findViewById(R.id.tv_special_element_name);
      tv_element_name.setText(surfData.getElement_zn());

      TextView tv_element_value = view.findViewById(R.id.tv_special_element_value);
      String value = surfData.getValue();
      // An empty or null value leaves the value line as the layout defines it; otherwise the
      // string must parse as a double.
      if (!TextUtils.isEmpty(value)) {
        double dataValue = Double.parseDouble(value);
        // new BigDecimal(double) works on the exact binary value before HALF_UP rounding to one
        // decimal, so "2.25" gives 2.3; the unit is appended with no space.
        tv_element_value.setText(Utils.deleteZero( new BigDecimal(dataValue).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + surfData.getUnit());
      }

      TextView tv_element_detail = view.findViewById(R.id.tv_element_detail);
      tv_element_detail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ArmyAutoStationElementHourDialog.this.getContext(), LiveSpecialElementLineChartAtivity.class);
          intent.putExtra("staNo", surfData.getStaid());
          intent.putExtra("staName", surfData.getStaName());
          intent.putExtra("eleType", surfData.getElement());//要素type
          intent.putExtra("hourType", hourType);
          intent.putExtra("title", surfData.getElement_zn());
          intent.putExtra("labelTag", surfData.getElement_zn());
          intent.putExtra("special", true);

          // The observation string is both the chart's end time and the base for its start time,
          // so it must match yyyy-MM-dd HH:mm:ss to be parsed.
          String endTime = surfData.getObserve();
          long et = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm:ss");
          String timeStart = null;
          if ("1".equals(hourType)) { // 往前24小时，否则往前2小时
            timeStart = DateUtils.format(DateUtils.addDays(et, -1), "yyyy-MM-dd HH:mm:ss");
          } else {
            // Two hours is 7,200,000 ms, so an end of 10:00:00 gives a start of 08:00:00.
            timeStart = DateUtils.format(et - 2 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss");
          }
          intent.putExtra("startTime", timeStart);
          // endTime is passed as the raw observe string, while the popup's own time line shows
          // that string converted by DateUtils.utcToBj.
          intent.putExtra("endTime", endTime);

          intent.putExtra("unit", surfData.getUnit());

          startActivity(intent);
          ArmyAutoStationElementHourDialog.this.dismiss();
        }
      });

      setLatLon(view, surfData); //设置经纬度
    }
    return view;
  }

  /**
   * 设置经纬度、海拔和观测时间
   *
   * @param rootView
   * @param surfData
   */

  private void setLatLon(View rootView, SpecialElementDataBean surfData) {
    if (rootView != null) {
      TextView tv_lat = rootView.findViewById(R.id.tv_lat);
      if (tv_lat != null) {
        tv_lat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
      }
      TextView tv_lon = rootView.findViewById(R.id.tv_lon);
      if (tv_lon != null) {
        tv_lon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
      }

      TextView tv_alt = rootView.findViewById(R.id.tv_alt);
      tv_alt.setText(Utils.deleteZero(surfData.getElevation()) + " m");

      TextView tv_time = rootView.findViewById(R.id.dateTime);
      String timeStrNewZone = DateUtils.utcToBj(surfData.getObserve(), "yyyy-MM-dd HH:mm");
      tv_time.setText(timeStrNewZone);
    }
  }

}
