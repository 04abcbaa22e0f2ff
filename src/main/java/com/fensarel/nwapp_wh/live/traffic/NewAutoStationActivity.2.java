package com.fensarel.nwapp_wh.live.traffic;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;

import org.angmarch.views.NiceSpinner;

/**
 * Map screen for station observations with area, station-type, element and time filters. It also
 * gets map-loaded, district-search and speech-recognition callbacks.
 */
public class NewAutoStationActivity extends BaseToolBarActivity
        implements AMap.OnMapLoadedListener,  DistrictSearch.OnDistrictSearchListener , EventListener {

    private TextView tvDownload;
    private CheckBox cbStationName,cbStationNum;
    private boolean isShowStationNum,isShowStationName;
    private ImageView ivVoice,ivClear;
    private EventManager asr;
    /**
     * Only when this is true does onTextChanged start its own district search.
     */
    private boolean isVoiceRecognised = false;

    private View toggleBar;

    private CustomRadioButton rbAreaStation,rbWeatherStation;

    /**
     * District code passed to every data request. It is reset whenever the search keyword drops
     * below two characters.
     */
    String adCode = "";


     private ImageView ivMyPosition,ivShowWeatherCode;




    private CustomRadioButton cjly, hz, hb;
    private CustomRadioButton anyTimePreButton,preButton,crAnytimesnow;
    private AMap aMap;
    private CustomRadioButton showColorMapBtn, rbPress, rbWind, crOther;
    private CheckBox showColorCardCheckBox;
    private RadioGroup showTypeTab, elementTab, anyTimeElementTab, hourTab, areaTab, stationTab;
    private NiceSpinner spSubelement;
    private LinearLayout llSingleTime, llStartAndEndTime, llSearch;



    private EditText  etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private TextView tvTableRank,btnStationQuery;
     private Button btnAnyTimeQuery;
    private AutoCompleteTextView autoCompleteTextView;

    private ImageView prev, next;
     private DistrictSearch mDistrictSearch;
     private RadioGroup timeTab;

     /**
      * Wires every filter control. Nearly every change ends in either requestAnyTimeData or
      * searchElementData, depending on isAnyTime(). Views given "this" report clicks to the
      * activity's own click handler.
      */
     @Override
    protected void setListener() {
        super.setListener();
        ivMyPosition.setOnClickListener(this);

        ivShowWeatherCode.setOnClickListener(this);
        btnStationQuery.setOnClickListener(this);



        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        toggleBar.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvTableRank.setOnClickListener(this);
        tvDownload.setOnClickListener(this);



        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //仅在选择颜色图时启用色卡显示的CheckBox
                showColorCardCheckBox.setEnabled(checkedId == R.id.show_colormap);

                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    //单时次并且选择的是颜色图时，隐藏气压和风
                    if (checkedId == R.id.show_colormap) {
                        rbPress.setVisibility(View.GONE);
                        rbWind.setVisibility(View.GONE);
                        crOther.setText("积雪深度");
                    } else {
                        spSubelement.setVisibility(View.VISIBLE);
                        rbPress.setVisibility(View.VISIBLE);
                        rbWind.setVisibility(View.VISIBLE);
                        crOther.setText("其他");

                        // The "其他" option is offered only for country stations.
                        if(isCountryStation()){
                            crOther.setVisibility(View.VISIBLE);
                        }else{
                            crOther.setVisibility(View.GONE);
                        }
                    }
                    searchElementData(adCode);
                }
            }
        });

        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // showColorMapBtn appears only for these five elements. Hiding it does not change
                // the checked button in showTypeTab.
                boolean isNeedShowSubElementBtn = checkedId == R.id.pre
                        || checkedId == R.id.humidity
                        || checkedId == R.id.visible
                        || checkedId == R.id.other
                        || checkedId == R.id.temp;

                if (isNeedShowSubElementBtn) {
                    showColorMapBtn.setVisibility(View.VISIBLE);
                } else {
                    showColorMapBtn.setVisibility(View.GONE);
                }

                initSubelementSpinner();
                searchElementData(adCode);
            }
        });

        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestAnyTimeData(adCode);
            }
        });

        hourTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                long now = System.currentTimeMillis();
                if (checkedId == R.id.hour) {
                    // Same rule as the station tab: crOther appears only for country stations in
                    // single-time mode with station data shown.
                    if(isShowStationData() && !isAnyTime()&& isCountryStation()){
                        crOther.setVisibility(View.VISIBLE);
                    }else {
                        crOther.setVisibility(View.GONE);
                    }
                    if(isAnyTime()){
                        crAnytimesnow.setVisibility(View.VISIBLE);
                    }else{
                        crAnytimesnow.setVisibility(View.GONE);
                    }


                    // Hourly range covers 24 hours ending at the current hour. If it is 14 now,
                    // the end is hour 14 and the start is hour 15 of the previous day.
                    String timeString = DateUtils.format(now, "yyyy-MM-dd HH");
                    etSingleTimeValue.setText(timeString);
                    etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(now, -23), "yyyy-MM-dd HH"));
                    etTimeValueEnd.setText(timeString);
                } else if (checkedId == R.id.minute) {
                    // 5 minutes = 300000 ms. The range runs from one 5-minute step before the
                    // rounded time to the rounded time. For example, 10:35 gives 10:30 to 10:35.
                    long fiveMinute = 1000 * 60 * 5;
                    long fiveMinuteNow = DateUtils.getTimeRound5Min(now);

                    String fiveMinuteNowStr = DateUtils.format(fiveMinuteNow, "yyyy-MM-dd HH:mm");
                    etSingleTimeValue.setText(fiveMinuteNowStr);
                    etTimeValueStart.setText(DateUtils.format(fiveMinuteNow - fiveMinute, "yyyy-MM-dd HH:mm"));
                    etTimeValueEnd.setText(fiveMinuteNowStr);

                    // crOther is never offered at minute granularity. If it or crAnytimesnow was
                    // selected, the selection moves to the precipitation button so no hidden
                    // option stays checked.
                    crOther.setVisibility(View.GONE);
                    if (isOtherElement()) {
                        clearLackStation();
                        preButton.setChecked(true);
                        crOther.setChecked(false);
                    }
                    if (isAnyTimeOtherElement()) {
                        clearLackStation();
                        anyTimePreButton.setChecked(true);
                        crAnytimesnow.setChecked(false);
                    }

                    if(isAnyTime()){
                        crAnytimesnow.setVisibility(View.GONE);
                    }


                }


                // Runs for both granularities, after the time fields are filled, so the reload
                // uses the new times.
                initSubelementSpinner();
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
            }
        });

        areaTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Default zoom 6 is used if no known area id is checked. In that case the map
                // center is not moved.
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                if (checkedId == R.id.cjly) {
                    autoCompleteTextView.setText("");
                    llSearch.setVisibility(View.INVISIBLE);
                    rbAreaStation.setVisibility(View.GONE);
                    rbWeatherStation.setVisibility(View.GONE);
                    // Each area sets its own zoom (cjly 4, hz 5, hb 6). It also uses a different
                    // center for portrait and landscape so the region fits the screen.
                    cameraUpdate = CameraUpdateFactory.zoomTo(4.0f);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.0)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.0)));
                    }
                    showCjlyBoundary();
                } else if (checkedId == R.id.hb) {
                    llSearch.setVisibility(View.VISIBLE);
                    rbAreaStation.setVisibility(View.VISIBLE);
                    rbWeatherStation.setVisibility(View.VISIBLE);

                    int orientation = getResources().getConfiguration().orientation;
                    cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                    // Unlike the other two areas, an orientation that is neither portrait nor
                    // landscape leaves the center unchanged here.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.5)));
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 116.0)));
                    }
                    showCityBoundary();
                } else if (checkedId == R.id.hz) {
                    // Existing polylines are removed before the city boundary is drawn for this
                    // area.
                    clearPolyline();
                    autoCompleteTextView.setText("");
                    llSearch.setVisibility(View.INVISIBLE);
                    rbAreaStation.setVisibility(View.GONE);
                    rbWeatherStation.setVisibility(View.GONE);
                    cameraUpdate = CameraUpdateFactory.zoomTo(5.0f);
                     if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.5)));
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 118.0)));
                    }
                    showCityBoundary();

                }

                // Zoom is applied as a separate camera move after the center change.
                aMap.moveCamera(cameraUpdate);
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
            }
        });

        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Area and weather stations only support the hb area. hz and cjly are hidden, but
                // areaTab's checked button is not changed.
                if (checkedId == R.id.rb_area_station) {
                    hz.setVisibility(View.GONE);
                    cjly.setVisibility(View.GONE);
                    crOther.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_weather_station) {
                    hz.setVisibility(View.GONE);
                    cjly.setVisibility(View.GONE);
                    crOther.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_country_station) {
                    hz.setVisibility(View.VISIBLE);
                    cjly.setVisibility(View.VISIBLE);

                    if(!isAnyTime() && isShowStationData() && isHourType()){
                        crOther.setVisibility(View.VISIBLE);
                    }else{
                        crOther.setVisibility(View.GONE);
                    }

                }


                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    // A switch of station type in single-time mode resets a selected "other"
                    // element back to precipitation, whatever the new station type is.
                    if (isOtherElement()) {
                        clearLackStation();
                        preButton.setChecked(true);
                        crOther.setChecked(false);
                    }
                    initSubelementSpinner();
                    searchElementData(adCode);
                }
            }
        });

        timeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Single-time and any-time modes each show their own element tab and time inputs,
                // and then reload with the matching request.
                if (checkedId == R.id.rb_single_time) {
                    spSubelement.setVisibility(View.VISIBLE);
                    elementTab.setVisibility(View.VISIBLE);
                    anyTimeElementTab.setVisibility(View.GONE);
                    llSingleTime.setVisibility(View.VISIBLE);
                    llStartAndEndTime.setVisibility(View.GONE);

                    searchElementData(adCode);
                } else if (checkedId == R.id.rb_any_time) {
                    spSubelement.setVisibility(View.GONE);
                    elementTab.setVisibility(View.GONE);
                    anyTimeElementTab.setVisibility(View.VISIBLE);
                    llSingleTime.setVisibility(View.GONE);
                    llStartAndEndTime.setVisibility(View.VISIBLE);

                    requestAnyTimeData(adCode);
                }
            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchKey = s.toString();
                // Clear icon visible only while there is text.
                if (!TextUtils.isEmpty(searchKey) && searchKey.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }

                // Voice input starts a search as soon as the text changes. afterTextChanged then
                // runs for the same edit and issues its own query.
                if(isVoiceRecognised && !TextUtils.isEmpty(searchKey) && searchKey.length() > 1){
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(searchKey);
                    query.setShowBoundary(true);
                    mDistrictSearch.setQuery(query);
                    mDistrictSearch.searchDistrictAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed here, unlike onTextChanged and the editor action. A keyword of one
                // character or less (after trimming) starts no search and clears adCode.
                String searchKey = s.toString().trim();
                DistrictSearchQuery query = new DistrictSearchQuery();
                if (!TextUtils.isEmpty(searchKey) && searchKey.length() > 1) {
                    query.setKeywords(searchKey);
                    query.setShowBoundary(true);
                    mDistrictSearch.setQuery(query);
                    mDistrictSearch.searchDistrictAsyn();
                } else {
                    //清空行政区划代码
                    adCode = "";
                }

            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME action events can have a null KeyEvent, hence the null check before reading
                // the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    String keyword = autoCompleteTextView.getText().toString();
                    // The keyword is not trimmed here, so surrounding spaces count toward the
                    // two-character minimum.
                    if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
                        query.setKeywords(keyword);
                        query.setShowBoundary(true);
                        mDistrictSearch.setQuery(query);
                        mDistrictSearch.searchDistrictAsyn();
                    } else {
                        //清空行政区划代码
                        adCode = "";
                    }
                    // Consumes search and enter so the editor does not handle them further.
                    return true;
                }
                return false;
            }
        });




        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag must be set before the reload so the request uses the new checkbox
                // state.
                isShowStationName=isChecked;
                if(isAnyTime()){
                    requestAnyTimeData(adCode);
                }else{
                    searchElementData(adCode);
                }
            }
        });
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationNum=isChecked;
                if(isAnyTime()){
                    requestAnyTimeData(adCode);
                }else{
                    searchElementData(adCode);
                }
            }
        });
    }

    private void initRecognize() {
        // Creates the speech recognition event manager and registers this activity, which
        // implements EventListener, to receive its events.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);
    }
}
