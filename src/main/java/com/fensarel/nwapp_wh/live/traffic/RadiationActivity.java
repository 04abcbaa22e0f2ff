/*
 * Shows hourly station radiation observations for a chosen region on an AMap map, as one
 * colour-coded, value-labelled marker per reporting station plus a grey overlay for stations with
 * no report. The hour field, the element radio group, the radiation-type spinner and the region
 * spinner each end in requestData. requestData clears the previous layers, converts the Beijing
 * hour to UTC and calls TileService.getAnion. A sequence counter lets only the newest reply draw.
 * The reply fills the title, the station-count subtitle and both layers, and tapping a marker or
 * grey point opens a detail dialog.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.RadiationDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class RadiationActivity extends BaseToolBarActivity {
    /**
     * Log tag shared by the count and time-comparison debug lines below.
     */
    private static final String TAG = "RadiationActivity";
    private MapView mMapView;
    private LoadingView promptDialog;
    private AMap aMap;
    private RadioGroup elementTab;
    private EditText etTimeValue;
    private FrameLayout ivColor;
    /**
     * Holds every arrival marker added by addStationMarkersToMap, so clearMarkers can remove them
     * from the map before the next request draws.
     */
    private List<Marker> markerList;
    /**
     * Last marker added in the drawing loop; each marker is also kept in markerList.
     */
    private Marker arriveMarker;

    private NiceSpinner spLevel;
    private NiceSpinner spArea;
    private List<String> levelList;

    /**
     * Label used in the title and the screenshot name; requestData overwrites it from areaArr.
     */
    private String province = "湖北省";
    /**
     * Constant data type passed to every getAnion call.
     */
    private String dataType = "Radiation";
    /**
     * Region code sent to the server; requestData sets it from areas using areaIndex.
     */
    private String areaType = "hb";

    /**
     * Spinner labels, in order. addStationMarkersToMap matches the spinner text against these same
     * strings to pick a field, so a label change here must also change the switch cases there.
     */
    private String[] levels = {"总辐射", "净辐射", "直接辐射", "散射辐射", "反射辐射"};
    /**
     * Display names, parallel by index to areas: index 0 is the Hubei label with code "hb", 1 is
     * "hz", 2 is "cjly".
     */
    private String[] areaArr = {"湖北省", "华中区域", "长江流域"};
    private String[] areas = {"hb", "hz", "cjly"};

    /**
     * Unit labels picked by unitPosition: index 0 for the "BFL" element, index 1 for "FZD".
     */
    private String[] units = {"兆焦/平方米", "瓦/平方米"};

    /**
     * Grey overlay of stations that did not report; null when nothing is drawn.
     */
    private MultiPointOverlay lackMarkerOverlay;


    private int unitPosition = 0;
    private int levelPosition = 0;
    private int areaIndex = 0;
    /**
     * Grows by one per request; a reply draws only if its captured number still equals this field.
     */
    private int requestSeq = 0;

    private BoundaryData autoStationCity;
    /**
     * Boundary rings read once from the application-wide BoundaryData and kept for later calls.
     */
    private List<List<LatLon>> cityBound;

    public RadiationActivity() {
        super(R.layout.activity_radiation, R.string.title_activity_radiation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        promptDialog = new LoadingView(this);
        mMapView = (MapView) $(R.id.map_view);
        // The MapView needs the saved state before getMap is used; onResume, onPause and onDestroy
        // below forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState); // 此方法必须重写

        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Tilt, rotate and zoom buttons are turned off, so the map stays flat and north-up.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // Locates once and moves the camera there, without showing the blue position marker; the
        // locate button stays available.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false); //不显示具体位置信息
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE); //定位一次，并将视角移动到地图中心
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);  //设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true); //开启自己定位显示功能

        etTimeValue = (EditText) $(R.id.time_value);

        elementTab = (RadioGroup) $(R.id.rg_element);

        ivColor = (FrameLayout) $(R.id.iv_color);

        spLevel = (NiceSpinner) $(R.id.sp_level);
        // Fixed-size list view over levels, so spinner positions line up with levels indexes.
        levelList = Arrays.asList(levels);

        spArea = findViewById(R.id.sp_area_tab);
        spArea.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, areaArr));
        // A region pick stores the index and re-requests; requestData maps the index to code, name
        // and zoom.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spLevel.attachDataSource(levelList);
        // levelPosition drives only the title and the screenshot name. The marker field is chosen
        // from the spinner's text.
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                levelPosition = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Default legend is the "BFL" card. requestData swaps it for the matching card whenever
        // "BFL" or "FZD" is checked.
        View waterContent = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation, ivColor,
                false);
        ivColor.addView(waterContent);

        // Zoom 6 centred on a fixed point; requestData repeats this per region with its own zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cameraUpdate);
        LatLng c = new LatLng(31.04, 112.50);
        cameraUpdate = CameraUpdateFactory.changeLatLng(c);
        aMap.moveCamera(cameraUpdate);
        // Draws the boundary lines on a worker thread, so parsing them does not block setup.
        showCityBoundary();
    }

    @Override
    protected void initData() {
        super.initData();

        // The hour field holds "yyyy-MM-dd HH". requestData, prevTime, nextTime and the subtitle
        // all parse this exact pattern.
        String btnText = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(btnText);
        // Must exist before the first requestData, because clearMarkers iterates it.
        markerList = new ArrayList<>();

        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);

        // Switching between radio buttons re-requests; the checked button's tag supplies the
        // element type.
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                requestData();
            }
        });
        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView != null) {
                    // Saves a map screenshot named from the current region and the selected
                    // radiation type.
                    MyCollectionUtil.saveMapScreenShot(RadiationActivity.this, aMap, province + "辐射观测数据(" + levels[levelPosition] + ")");
                }
            }
        });
    }


    /**
     * Central refresh path. It clears both layers, shows the loading view, builds the UTC query
     * time, applies the region camera and legend, then issues the request. Only the newest reply
     * may draw.
     */
    private void requestData() {
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // Captured per call. If the user changes selection twice quickly, requests 1 and 2 go out;
        // when reply 1 arrives, seq is 1 but requestSeq is 2, so it is dropped.
        final int seq = ++requestSeq;
        // The field shows only the hour, so minutes and seconds are appended; "… 08" becomes "…
        // 08:00:00" before parsing as Beijing time and converting with bjToUtc.
        String add = ":00:00";
        String timeText = etTimeValue.getText().toString() + add;
        long date = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm:ss");
        long utcDate = DateUtils.bjToUtc(date);
        String utcTime = DateUtils.format(utcDate, "yyyy-MM-dd HH:mm:ss");

        // The checked radio button's tag is the element type, "BFL" or "FZD", sent to the server
        // and used to pick colours and units.
        int checkId = elementTab.getCheckedRadioButtonId();
        RadioButton rb = findViewById(checkId);
        String elementType = (String) rb.getTag();

        // One index selects both the server code and the display name from the parallel arrays.
        areaType = areas[areaIndex];
        province = areaArr[areaIndex];

        CameraUpdate cameraUpdate;
        // "hb" zooms to 6, "hz" to 5.5, and any other code, here "cjly", to 3.7. All three share
        // the same centre.
        if ("hb".equals(areaType)) {
            cameraUpdate = CameraUpdateFactory.zoomTo(6);
        } else if ("hz".equals(areaType)) {
            cameraUpdate = CameraUpdateFactory.zoomTo(5.5f);
        } else {
            cameraUpdate = CameraUpdateFactory.zoomTo(3.7f);
        }
        aMap.moveCamera(cameraUpdate);
        LatLng c = new LatLng(31.04, 112.50);
        cameraUpdate = CameraUpdateFactory.changeLatLng(c);
        aMap.moveCamera(cameraUpdate);

        // The element sets unitPosition and the legend card. Any other tag leaves both as they
        // were.
        if ("BFL".equals(elementType)) {
            unitPosition = 0;
            ivColor.removeAllViews();
            View waterContent = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation, ivColor,
                    false);
            ivColor.addView(waterContent);
        } else if ("FZD".equals(elementType)) {
            unitPosition = 1;
            ivColor.removeAllViews();
            View waterContent = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation_total, ivColor,
                    false);
            ivColor.addView(waterContent);
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        service.getAnion(areaType, dataType, utcTime, elementType)
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        // Ignores null bodies and replies overtaken by a newer request. The
                        // loading view is still dismissed in onComplete.
                        if (data != null && seq == requestSeq) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "lackSta: " + lackSta.size());
                            // Title combines region, radiation type and the unit for the current
                            // element.
                            setTitle(province + "辐射观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                            showStationTimeSubTitle(arriveList.size(), lackSta.size());
                            // The grey layer is drawn before the coloured markers.
                            addLackMakerToMap(lackSta);
                            addStationMarkersToMap(arriveList, elementType);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * One marker per reporting station. The value is read from the element's data object using the
     * spinner text, then bucketed into a colour layout, and the station object is attached for the
     * click handler.
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, final String elementType) {
        for (ObserveData obData : arriveList) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(obData.getLat(), obData.getLon()));
            View view;
            Double value = 0.0;
            // Spinner text rather than levelPosition picks the field. An unmatched label falls to
            // default and keeps value 0, which lands in the first colour band.
            String levelType = spLevel.getText().toString();
            if ("BFL".equals(elementType)) {
                RadiationBfData rBfData = obData.getRadiationBfData();

                switch (levelType) {
                    case "总辐射":
                        value = rBfData.getBfTotal();
                        break;
                    case "净辐射":
                        value = rBfData.getBfNet();
                        break;
                    case "直接辐射":
                        value = rBfData.getBfDirect();
                        break;
                    case "散射辐射":
                        value = rBfData.getBfScat();
                        break;
                    case "反射辐射":
                        value = rBfData.getBfReflect();
                        break;
                    default:
                        break;
                }
                // "BFL" bands, upper bounds inclusive: 0–0.18, 0.36, 0.72, 1.08, 2, 4, 7. For
                // example, 0.5 falls in (0.36, 0.72] and gets the dark-blue marker. Negative
                // values and values above 7 use the grey layout.
                if (value >= 0 && value <= 0.18) {
                    view = getMyView(R.layout.radiation_dark_green_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 0.18 && value <= 0.36) {
                    view = getMyView(R.layout.radiation_green_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 0.36 && value <= 0.72) {
                    view = getMyView(R.layout.radiation_dark_blue_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 0.72 && value <= 1.08) {
                    view = getMyView(R.layout.radiation_blue_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 1.08 && value <= 2) {
                    view = getMyView(R.layout.radiation_light_green_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 2 && value <= 4) {
                    view = getMyView(R.layout.radiation_pink_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (value > 4 && value <= 7) {
                    view = getMyView(R.layout.radiation_orange_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else {
                    view = getMyView(R.layout.anion_gray_marker, value, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                }
            } else if ("FZD".equals(elementType)) {
                RadiationFzdData rFzdData = obData.getRadiationFzdData();

                int iValue = 0;
                switch (levelType) {
                    case "总辐射":
                        iValue = rFzdData.getFzdTotal();
                        break;
                    case "净辐射":
                        iValue = rFzdData.getFzdNet();
                        break;
                    case "直接辐射":
                        iValue = rFzdData.getFzdDirect();
                        break;
                    case "散射辐射":
                        iValue = rFzdData.getFzdScat();
                        break;
                    case "反射辐射":
                        iValue = rFzdData.getFzdReflect();
                        break;
                    default:
                        break;
                }
                // "FZD" integer bands, upper bounds inclusive: 0–100, 200, 400, 600, 800, 1000,
                // 1500. For example, 450 is in (400, 600] and gets the blue marker. Below 0 or
                // above 1500 it is grey.
                if (iValue >= 0 && iValue <= 100) {
                    view = getMyView(R.layout.radiation_dark_green_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 100 && iValue <= 200) {
                    view = getMyView(R.layout.radiation_green_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 200 && iValue <= 400) {
                    view = getMyView(R.layout.radiation_dark_blue_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 400 && iValue <= 600) {
                    view = getMyView(R.layout.radiation_blue_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 600 && iValue <= 800) {
                    view = getMyView(R.layout.radiation_light_green_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 800 && iValue <= 1000) {
                    view = getMyView(R.layout.radiation_pink_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else if (iValue > 1000 && iValue <= 1500) {
                    view = getMyView(R.layout.radiation_orange_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                } else {
                    view = getMyView(R.layout.anion_gray_marker, iValue, elementType);
                    markerOption.icon(BitmapDescriptorFactory.fromView(view));
                }
            }

            // Flat markers lie on the map plane.
            markerOption.setFlat(true);
            arriveMarker = aMap.addMarker(markerOption);
            // The attached ObserveData is what the click handler and clearMarkers check for.
            arriveMarker.setObject(obData);
            markerList.add(arriveMarker);

        }
        // Reset on every draw, so the handler uses this request's element type. Returning true
        // consumes the tap.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData observeData = (ObserveData) object;
                    showArriveStationInfo(observeData, elementType);
                }
                return true;
            }
        });
    }


    /**
     * Inflates a marker layout and writes its value label. For "BFL" the label is set only for 0 <
     * val ≤ 7, so 0.0 keeps the layout's own text. For "FZD", values in (0, 1500] are written
     * truncated, so 450.9 becomes "450", and others get an empty label.
     */
    protected View getMyView(int drawResId, double val, String elementType) {
        View view = getLayoutInflater().inflate(drawResId, null);
        TextView tv = view.findViewById(R.id.tv_marker_value);

        if ("BFL".equals(elementType)) {
            if (val > 0 && val <= 7) {
                tv.setText(val + "");
            }
        } else if ("FZD".equals(elementType)) {
            if (val > 0 && val <= 1500) {
                tv.setText((int) val + "");
            } else {
                tv.setText("");
            }
        }
        return view;
    }

    /**
     * Replaces any earlier grey layer with one MultiPointOverlay. All not-reporting stations share
     * one icon centred on their point. Null or empty input leaves no layer.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackStaList) {
        clearLackStation();
        if (lackStaList != null && lackStaList.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOption = new MultiPointOverlayOptions();
            View view;
            view = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
            multiPointOverlayOption.icon(BitmapDescriptorFactory.fromView(view));
            multiPointOverlayOption.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOption);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (StaInfoOtherEntity ls : lackStaList) {
                LatLng latLng = new LatLng(ls.getLat(), ls.getLon());
                // Each station position passes through Utils.convertLatLng before it is placed.
                LatLng latLng1 = Utils.convertLatLng(this, latLng);
                MultiPointItem multiPointItem = new MultiPointItem(latLng1);
                // The station entity rides on the point so the click handler can open its detail
                // dialog.
                multiPointItem.setObject(ls);
                itemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(itemList);
            //设置地图上被点击图标的响应事件
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) {
                    Object object = multiPointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity staInfo = (StaInfoOtherEntity) object;
                        showLackStationInfo(staInfo);
                        return true;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value:
                String timeText = String.valueOf(etTimeValue.getText());
                showTimeDialog(timeText, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
        }
    }


    /**
     * The current text is parsed with the field's hour pattern and handed to the picker as epoch
     * millis under "dateTime".
     */
    public void showTimeDialog(String timeText, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long defaultTime = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");

        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", defaultTime);
        dialog.setArguments(bundle);

        dialog.setConfirmListener(onConfirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Passes the station, the current unit label and the element type to RadiationDialog, which
     * formats the values with them.
     */
    private void showArriveStationInfo(ObserveData observeData, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", observeData);
        bundle.putString("unit", units[unitPosition]);
        bundle.putString("elementType", elementType);

        RadiationDialog dialog = new RadiationDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    public void showLackStationInfo(StaInfoOtherEntity staInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfo);

        TrafficStationLackInfoDialog trafficStationLackInfoDialog = new TrafficStationLackInfoDialog();
        trafficStationLackInfoDialog.setArguments(bundle);
        trafficStationLackInfoDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 时间往前一小时
     */
    public void prevTime() {
        // Steps back one hour with no lower limit. A text that fails to parse is logged and the
        // field stays unchanged.
        String timeText = etTimeValue.getText().toString();
        try {
            timeText = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(timeText);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间往后一小时
     */
    public void nextTime() {
        String timeText = etTimeValue.getText().toString();
        try {
            timeText = Formator.getTimeStrByAmount(timeText, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            String nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + timeText);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(timeText));
            // Fixed-width "yyyy-MM-dd HH" strings compare in time order, so the step is applied
            // only if the new hour is not later than the current one. If the field already shows
            // the current hour, the next hour compares greater and nothing happens.
            if (nowTime.compareTo(timeText) >= 0) {
                etTimeValue.setText(timeText);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前时间
     */
    private void showStationTimeSubTitle(int arriveCount, int lackCount) {
        String timeText = etTimeValue.getText().toString();
        long date = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        String time = DateUtils.format(date, "yyyy年MM月dd日HH时") + " BJT  ";

        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), time, arriveCount, arriveCount + lackCount));
    }

    //清除未到达站点
    public void clearLackStation() {
        // Destroying the overlay removes it from the map; nulling it lets the next draw create a
        // fresh one.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    //清除到达marker点
    private void clearMarkers() {
        // Removes from the map each tracked marker that carries station data.
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if (object instanceof ObserveData) {
                marker.remove();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    /**
     * Parses "lon,lat;lon,lat…". In each pair the first number is longitude and the second
     * latitude, so "112.5,31.0" becomes LatLng(31.0, 112.5).
     */
    private List<LatLng> getPolylineFromString(String strLine) {
        List<LatLng> latlngList = new ArrayList<>();
        String[] latLngArray = strLine.split(";");

        for (int i = 0; i < latLngArray.length; i++) {
            String[] latLngStr = latLngArray[i].split(",");
            double lat = Double.parseDouble(latLngStr[1]);
            double log = Double.parseDouble(latLngStr[0]);
            LatLng latLng = new LatLng(lat, log);
            latlngList.add(latLng);
        }
        return latlngList;
    }

    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Boundary data is fetched from the application once and the ring list is cached
                // in the fields.
                if (null == autoStationCity) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    //展示行政区边界.
                    List<LatLon> junds = cityBound.get(i);
                    List<LatLng> listLatLng = new ArrayList<>();
                    for (int j = 0; j < junds.size(); j++) {
                        listLatLng.add(new LatLng(junds.get(j).getLat(), junds.get(j).getLon()));
                    }
                    // Each ring is drawn as a red polyline 3 pixels wide.
                    PolylineOptions options = new PolylineOptions().width(3f).addAll(listLatLng).color(Color.RED);
                    aMap.addPolyline(options);
                }
            }
        }).start();
    }
}
