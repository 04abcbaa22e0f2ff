package com.fensarel.nwapp_wh.wh;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.district.DistrictSearch;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * Map screen for automatic station observations. It switches between single-time and time-range
 * queries, hourly and five-minute data, and three area scopes.
 */
public class WHAutoStationActivity extends BaseToolBarActivity
    implements DistrictSearch.OnDistrictSearchListener {
  private AMap aMap;
  private ImageView cbLocation;
  private RadioGroup anyTimeElementTab;
  private RadioGroup rgShowAreaTypeTab;
  private CheckBox cbPanel;
  private RadioGroup showTypeTab;
  private CheckBox showColorCardCheckBox;
  private CustomRadioButton showColorMapBtn;
  private RadioButton rb_time;
  private RadioGroup rgTimeTab;
  private RadioGroup llSingleElement;
  private LinearLayout llSingleTime;
  private LinearLayout llStartAndEndTime;

  private RadioButton anyTimePreButton;
  private RadioButton rbAnyTimeEvgBig;
  private CustomRadioButton rbAnyTimeRainlay;
  private RadioButton crAnytimesnow;
  private Button btnAnyTimeQuery;

  private RadioButton tvPre;
  private RadioButton tvTemp;
  private RadioButton tvPress;
  private RadioButton tvHum;
  private RadioButton tvWind;
  private RadioButton tvVis;
  private RadioButton tvSnow;
  private RadioButton tvRainOverlay;

  private NiceSpinner spHourTab;
  private NiceSpinner spAreaTab;
  private NiceSpinner spRainOverlayTab;

  private CheckBox cbStationName;
  private CheckBox cbStationNum;
  private CheckBox cbColorCardOk;
  private CheckBox cbOk;
  private CheckBox cbSuspicious;
  private CheckBox cbError;
  private EditText etSingleTimeValue;
  private EditText etTimeValueStart;
  private EditText etTimeValueEnd;
  private LinearLayout llIcons;

  private ImageView ivShowWeatherCode;
  private ImageView ivStationRadar;
  private ImageView ivMyPosition;
  private ImageView ivStationQuery;
  private ImageView ivTableRank;
  private ImageView ivTableStatistics;
  private ImageView prev;
  private ImageView next;

  /**
   * adCode is the area code sent with every data request. adCodeOrigin is the untrimmed code from
   * user station info, and adCity is its name.
   */
  String adCode = "";
  String adCodeOrigin = "";
  String adCity = "";
  private LinearLayout llStationXj;
  private LinearLayout llRainOverlay;
  private LinearLayout llQuality;
  private LinearLayout llStationName;
  private LinearLayout llStationColor;
  /**
   * "小时" selects hourly data and "5分钟" selects five-minute data. The array is replaced whenever
   * the offered options change.
   */
  private String[] hourArr = {"小时","5分钟"};
  private String[] rainOverlayArr = { "10","18","20","28","39","43","56"};
  private String areaType = "";
  private String stationType = "1,2";
  private String elementType = "temp";
  private String hourType = "hour";
  private String subElementType = "当前气温";
  private boolean isSingleType = true;
  private String areaTypeText = "湖北省";
  /**
   * These start values must match the initial checked states of cbOk, cbError and cbSuspicious,
   * because the click handlers only toggle them.
   */
  private boolean isOkChecked = true;
  private boolean isErrorChecked = false;
  private boolean isSuspiciousChecked = false;
  private String areaPlan = "10";
  private boolean isLocation = true;
  private MyLocationStyle myLocationStyle = null;
  private boolean isShowColor;
  private List<SurfData> curSurfData;
  private List<StaInfoEntity> lackList;

  @Override
  protected void setListener() {
    // Views are looked up and listeners attached here, so the fields used below must already be
    // bound.
    super.setListener();
    cbLocation = findViewById(R.id.cb_show_location);
    cbLocation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is inverted on each tap. A red background means the location marker is hidden,
        // and a transparent one means it is shown. myLocationStyle starts as null, so it must be
        // assigned before the first tap.
        if (isLocation) {
          cbLocation.setBackgroundColor(getResources().getColor(R.color.red));
          isLocation = false;
        } else {
          cbLocation.setBackgroundColor(getResources().getColor(R.color.transparent));
          isLocation = true;
        }
        myLocationStyle.showMyLocation(isLocation);
        aMap.setMyLocationStyle(myLocationStyle);
      }
    });
    // This click and the ones registered below are handled by the activity's shared onClick.
    llStationXj.setOnClickListener(this);
    // 自动站名称
    llStationName.setOnClickListener(this);
    // 色标
    llStationColor.setOnClickListener(this);
    // 自动站实况雷达
    ivStationRadar.setOnClickListener(this);
    // 定位
    ivMyPosition.setOnClickListener(this);
    // 天气码
    ivShowWeatherCode.setOnClickListener(this);
    // 自动站查询
    ivStationQuery.setOnClickListener(this);

    etSingleTimeValue.setOnClickListener(this);
    etTimeValueStart.setOnClickListener(this);
    etTimeValueEnd.setOnClickListener(this);

    prev.setOnClickListener(this);
    next.setOnClickListener(this);

    // 排行表、统计表
    ivTableRank.setOnClickListener(this);
    ivTableStatistics.setOnClickListener(this);

    tvDownload.setOnClickListener(this);
    tvPre.setOnClickListener(this);
    tvTemp.setOnClickListener(this);
    tvPress.setOnClickListener(this);
    tvHum.setOnClickListener(this);
    tvWind.setOnClickListener(this);
    tvVis.setOnClickListener(this);
    tvSnow.setOnClickListener(this);
    tvRainOverlay.setOnClickListener(this);
    cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          llIcons.setVisibility(View.VISIBLE);
        } else {
          llIcons.setVisibility(View.GONE);
        }
      }
    });
    showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // show_colormap disables the rank table and forces "other" or "comprehensive" elements
        // back to precipitation. show_station re-enables the rank table unless the rain overlay is
        // active.
        switch (checkedId) {
          case R.id.show_colormap:
            if(AutoStationUtil.isArea(stationType)){
              rgShowAreaTypeTab.setVisibility(View.GONE);
            }
            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
            ivTableRank.setEnabled(false);
            if ("other".equals(elementType) || "comprehensive".equals(elementType)) {
              elementType = "pre";
              tvSnow.setSelected(false);
              tvPre.setSelected(true);
            }
            if (!isSingleType) {
              if (rbAnyTimeEvgBig.isChecked()) {
                rbAnyTimeEvgBig.setChecked(false);
                anyTimePreButton.setChecked(true);
              }
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              tvSnow.setVisibility(View.GONE);
            } else {
              // While "5分钟" is showing, the hour spinner's adapter is not rebuilt, so the minute
              // option stays available. Otherwise "湖北省" and the rain overlay allow only "小时".
              if (!spHourTab.getText().toString().equals("5分钟")) {
                if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                  hourArr = new String[]{"小时"};
                }else{
                  if(areaTypeText.equals("湖北省")){
                    hourArr = new String[]{"小时"};
                  }else{
                    hourArr = new String[]{"小时", "5分钟"};
                  }
                }
                spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
              }
              tvPress.setVisibility(View.GONE);
              tvWind.setVisibility(View.GONE);
              if (AutoStationUtil.isHourType(hourType)) {
                tvSnow.setVisibility(View.GONE);
              }else{
                tvSnow.setVisibility(View.GONE);
              }
            }
            if((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){

            }else{
              showColorCardCheckBox.setEnabled(true);
              showColorCardCheckBox.setChecked(true);
            }
            break;
          case R.id.show_station:
            // The rain overlay has no colour card in station mode, so the checkbox is both
            // unchecked and disabled.
            if((tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) || rbAnyTimeRainlay.isChecked()){
              showColorCardCheckBox.setEnabled(false);
              showColorCardCheckBox.setChecked(false);
            }
            if(AutoStationUtil.isArea(stationType)){
              rgShowAreaTypeTab.setVisibility(View.VISIBLE);
            }

            if("otherSnow".equals(elementType)){
              elementType = "pre";
              tvSnow.setSelected(false);
              tvPre.setSelected(true);
            }
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
              ivTableRank.setEnabled(false);
              ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
            } else {
              ivTableRank.setEnabled(true);
              ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
            }
            if (!isSingleType) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
            } else {
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              tvSnow.setVisibility(View.GONE);
              if(AutoStationUtil.isCountryStation(stationType)){
                AutoStationUtil.isHourType(hourType);
              }
            }
            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }
            if(!AutoStationUtil.isHourType(hourType)){
              tvRainOverlay.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            break;
          default:
            break;
        }
        isShowRadarIcon();
        // The rain overlay is counted as active only when its tab is both selected and visible, or
        // when the any-time rain button is checked. That case uses the overlay requests instead of
        // the element spinner and data requests.
        if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE ) || rbAnyTimeRainlay.isChecked()) {
          if (isSingleType) {
            requestRainOverlay();
          } else {
            requestAnyTimeRain();
          }
        } else {
          initSubelementSpinner();
          if (isSingleType) {
            searchElementData(adCode);
          } else {
            requestAnyTimeData(adCode);
          }
        }
      }
    });

    showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setColorCardVisibility(isChecked);
      }
    });
    anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          // Selecting the rain overlay item leaves its panel as it is, and every other item hides
          // it. A query is sent in both cases.
          case R.id.any_time_rainlay:
            break;
          default:
            llRainOverlay.setVisibility(View.GONE);
            break;
        }
        requestAnyTimeData(adCode);
      }
    });

    rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        isShowRadarIcon();
        if(isSingleType){
          // For non-country stations, the past 3, 6, 12 and 24 hour precipitation items are
          // fetched again. Otherwise the last loaded lackList and curSurfData are redrawn without
          // a request.
          if(!AutoStationUtil.isCountryStation(stationType) && (subElementType.equals("过去3小时降水") || subElementType.equals("过去6小时降水") || subElementType.equals("过去12小时降水") || subElementType.equals("过去24小时降水"))){
            requestAnyTimePreData(subElementType);
          }else{
            addMakerData(lackList, curSurfData);
          }
        }else{
          requestAnyTimeData(adCode);
        }
      }
    });

    ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
    // This listener is attached only after the first child has been checked, so that the initial
    // selection does not trigger a data request.
    rgTimeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.rb_single:
            if (isShowColor) {
              tvPress.setVisibility(View.GONE);
              tvWind.setVisibility(View.GONE);
              tvSnow.setVisibility(View.GONE);
            } else {
              tvSnow.setVisibility(View.GONE);
              tvPress.setVisibility(View.VISIBLE);
              tvWind.setVisibility(View.VISIBLE);
              if (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) {
                llQuality.setVisibility(View.GONE);
              }
              if(AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                tvRainOverlay.setVisibility(View.VISIBLE);
              }else{
                tvRainOverlay.setVisibility(View.GONE);
              }
            }
            llSingleElement.setVisibility(View.VISIBLE);
            anyTimeElementTab.setVisibility(View.GONE);
            llSingleTime.setVisibility(View.VISIBLE);
            llStartAndEndTime.setVisibility(View.GONE);
            isSingleType = true;
            // The request depends on the spinner's current text. "小时" resets hourType and the time
            // field to the current hour only for country stations outside colour-map mode.
            if (spHourTab.getText().toString().equals("5分钟")) {
              searchElementData(adCode);
            } else if (spHourTab.getText().toString().equals("小时")) {
              if(AutoStationUtil.isCountryStation(stationType) && !isShowColor){
                if(areaTypeText.equals("湖北省")){
                    hourArr = new String[]{"小时"};
                }else{
                    hourArr = new String[]{"小时", "5分钟"};
                }
                spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
                hourType = "hour";
                String format = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                etSingleTimeValue.setText(format);
              }
              searchElementData(adCode);
            }

            break;
          case R.id.rb_time:
            if (isShowColor) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              tvPress.setVisibility(View.GONE);
              tvSnow.setVisibility(View.GONE);
            } else {
              if (anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay) {
                llQuality.setVisibility(View.GONE);
              }
            }
            // The rain overlay exists only in single-time mode, so leaving that mode moves the
            // selection to precipitation.
            if(tvRainOverlay.isSelected()){
              tvRainOverlay.setSelected(false);
              tvPre.setSelected(true);
              elementType = "pre";
              showColorMapBtn.setVisibility(View.VISIBLE);
            }
            if (llRainOverlay.getVisibility() == View.VISIBLE) {
              llRainOverlay.setVisibility(View.GONE);
            }
            llSingleElement.setVisibility(View.GONE);
            anyTimeElementTab.setVisibility(View.VISIBLE);
            llSingleTime.setVisibility(View.GONE);
            llStartAndEndTime.setVisibility(View.VISIBLE);
            isSingleType = false;
            // The any-time rain overlay button is shown only for hourly data, country stations and
            // the cjly area. The check after this one decides its final visibility.
            if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)) {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            } else {
              rbAnyTimeEvgBig.setVisibility(View.GONE);
              rbAnyTimeRainlay.setVisibility(View.GONE);
              crAnytimesnow.setVisibility(View.GONE);
            }
            if (AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType)) {
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }else{
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            if (!spHourTab.getText().toString().equals("5分钟")) {
              if(areaTypeText.equals("湖北省")){
                hourArr = new String[]{"小时"};
              }else{
                hourArr = new String[]{"小时", "5分钟"};
              }
              spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
            }
            requestAnyTimeData(adCode);
            break;
        }
      }
    });

    spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // hourArr must always be the array last passed to spHourTab's adapter, because the
        // selected position is looked up here. Every setAdapter call in this class reassigns
        // hourArr first to keep the index in step.
        String selectText = hourArr[position];
        long currentTimeMillis = System.currentTimeMillis();
        switch (selectText) {
          case "5分钟":
            // hourType is set before the element checks below, because they read it through
            // AutoStationUtil.
            hourType = "minute";
              // DateUtils rounds the time to a five-minute step. The range start is one step
              // earlier, so an end of 10:35 gives a start of 10:30.
              currentTimeMillis = DateUtils.getTimeRound5Min(currentTimeMillis);
            String format = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm");
            etSingleTimeValue.setText(format);
            etTimeValueStart.setText(DateUtils.format((currentTimeMillis - 5*60*1000), "yyyy-MM-dd HH:mm"));
            etTimeValueEnd.setText(format);
            tvSnow.setVisibility(View.GONE);
            rbAnyTimeEvgBig.setVisibility(View.GONE);
            if(rbAnyTimeEvgBig.isChecked()){
              // Checking this button fires the anyTimeElementTab listener, which issues its own
              // any-time request before the one at the end of this case.
              anyTimePreButton.setChecked(true);
            }
            // Elements grouped as "other" are replaced by precipitation in five-minute mode, and
            // any lack-station markers are cleared first.
            if(AutoStationUtil.isOtherElement(elementType)){
              clearLackStation();
              tvPre.setSelected(true);
              showColorMapBtn.setVisibility(View.VISIBLE);
              tvSnow.setSelected(false);
              elementType = "pre";
            }
            tvRainOverlay.setVisibility(View.GONE);
            if (rbAnyTimeRainlay.isChecked()) {
              rbAnyTimeRainlay.setVisibility(View.GONE);
              anyTimePreButton.setChecked(true);
            }
            if(tvRainOverlay.isSelected()){
              tvRainOverlay.setSelected(false);
              tvPre.setSelected(true);
              showColorMapBtn.setVisibility(View.VISIBLE);
              elementType = "pre";
            }
            if (llRainOverlay.getVisibility() == View.VISIBLE) {
              llRainOverlay.setVisibility(View.GONE);
            }
            if (AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)) {
              clearLackStation();
              anyTimePreButton.setChecked(true);
              crAnytimesnow.setChecked(false);
            }
            if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            if(AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            initSubelementSpinner();
            if (isSingleType) {
              searchElementData(adCode);
            } else {
              requestAnyTimeData(adCode);
            }
            break;
          case "小时":
            if(isSingleType && AutoStationUtil.isCountryStation(stationType)){
              if(isShowColor){
                tvSnow.setVisibility(View.GONE);
                tvRainOverlay.setVisibility(View.GONE);
              }else{
                tvSnow.setVisibility(View.GONE);
              }
            }
            if(AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType)){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }
            if(AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType)){
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }
            crAnytimesnow.setVisibility(View.VISIBLE);
            rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
            String formatHour = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
            etSingleTimeValue.setText(formatHour);
            // The range starts 23 hours before the end hour, so both ends included give 24 hourly
            // slots. For example, an end of 10 gives a start of 11 on the previous day.
            etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(currentTimeMillis, -23), "yyyy-MM-dd HH"));
            etTimeValueEnd.setText(formatHour);
            hourType = "hour";
            if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){
              crAnytimesnow.setVisibility(View.GONE);
              rbAnyTimeEvgBig.setVisibility(View.GONE);
            }
            // Colour-map mode hides both rain overlay controls even when the area and station type
            // would allow them.
            if(AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType && !isShowColor){
              rbAnyTimeRainlay.setVisibility(View.VISIBLE);
            }else{
              rbAnyTimeRainlay.setVisibility(View.GONE);
            }
            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && !isShowColor){
              tvRainOverlay.setVisibility(View.VISIBLE);
            }else{
              tvRainOverlay.setVisibility(View.GONE);
            }
            initSubelementSpinner();
            if (isSingleType) {
              searchElementData(adCode);
            } else {
              requestAnyTimeData(adCode);
            }
            break;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });

    spAreaTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
      @Override
      public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Position 0 is the located city, 1 is "湖北省" and 2 is "长江流域". Only position 0 offers the
        // "5分钟" option. Position 0 leaves areaType as it was.
        if (position == 0) {
          hourArr = new String[]{"小时", "5分钟"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1,2";
          showCityBoundary(false);
          // This is overwritten at the end of this branch when user station info is stored.
          // Without that info, the previous adCity stays.
          areaTypeText = adCity;
          //点击城市按钮让自己跳转到当前定位城市
          ivMyPosition.performClick();
          rb_time.setVisibility(View.VISIBLE);
          showCjlyBoundary(false);
          clearPolyline(true);
          String userStaInfo = SpUtil.getUserStaInfo(WHAutoStationActivity.this);
          if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean asBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            adCode =asBean.getAdmincode();
            adCity = asBean.getName();
            // adCodeOrigin keeps the untrimmed code, while adCode is trimmed below for queries.
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)){
              if (TextUtils.isEmpty(adCity)) {
                // This trims the last two characters of the stored admin code, so a six-character
                // code keeps its first four. A city name containing "潜江" keeps the full code. A
                // non-empty code shorter than two characters would make substring throw.
                adCode = adCode.substring(0, adCode.length() - 2);
              }else {
                if (adCity.indexOf("潜江")==-1) {
                  adCode = adCode.substring(0, adCode.length() - 2);
                }
              }
            }
            areaTypeText = adCity;
          }
        } else if (position == 1) {
          hourArr = new String[]{"小时"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1,2";
          showCityBoundary(true);
          areaTypeText = "湖北省";
          areaType = "hb";
          // The zoom is applied before the centre. In landscape the centre uses a larger
          // longitude, so the map sits further east in the wider view.
          CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
          aMap.moveCamera(cu);
          int orientation = getResources().getConfiguration().orientation;
          if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
          } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
          }
          // If the screen was in time-range mode, checking the first time tab below fires the
          // rgTimeTab listener. That listener sends its own request before the one at the end of
          // this method.
          rb_time.setVisibility(View.GONE);
          ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
          showCjlyBoundary(false);
          adCode = "42";
        }else{
          hourArr = new String[]{"小时"};
          spHourTab.setAdapter(new ArrayAdapter<String>(WHAutoStationActivity.this, R.layout.spinner_item, hourArr));
          stationType = "1";
          showCityBoundary(false);
          areaTypeText = "长江流域";
          // An empty adCode is sent for this area. stationType "1" is set only here, while the
          // other areas use "1,2".
          adCode = "";
          areaType = "cjly";
          CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
          aMap.moveCamera(cu);
          int orientation = getResources().getConfiguration().orientation;
          if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 112.500000)));
          } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.000000, 116.000000)));
          }
          showCjlyBoundary(true);
          rb_time.setVisibility(View.GONE);
          ((RadioButton) rgTimeTab.getChildAt(0)).setChecked(true);
          clearPolyline(false);
        }
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });

    spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // areaPlan defaults to "10", the first entry, so the value stays consistent before any
        // selection.
        areaPlan = rainOverlayArr[position];
        if (isSingleType) {
          requestRainOverlay();
        } else {
          requestAnyTimeData(adCode);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });
    btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestAnyTimeData(adCode);
      }
    });
    cbStationName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    // This uses a checked-change listener, so programmatic setChecked calls also trigger a reload,
    // unlike the click listeners on the neighbouring checkboxes.
    cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    cbColorCardOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    cbOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // These flags toggle rather than read isChecked. They stay correct only while their
        // initial values match the checkboxes' starting states: true for ok, false for suspicious
        // and error.
        isOkChecked = !isOkChecked;
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    // These are disabled here, so their click listeners run only after something enables them
    // again.
    cbSuspicious.setEnabled(false);
    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
    cbSuspicious.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isSuspiciousChecked = !isSuspiciousChecked;
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
    cbError.setEnabled(false);
    cbError.setTextColor(getResources().getColor(R.color.gray0));
    cbError.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isErrorChecked = !isErrorChecked;
        if (isSingleType) {
          searchElementData(adCode);
        } else {
          requestAnyTimeData(adCode);
        }
      }
    });
  }
}
