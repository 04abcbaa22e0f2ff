/*
 * Shows, for one hour and one monitoring element, which stations received and sent their data:
 * each station is a two-colour marker on an AMap map, and the toolbar subtitle carries
 * received/expected and sent/expected counts. initData reads the user's city, starts an
 * asynchronous district search whose result outlines the city and frames the camera, and loads the
 * element list, whose first entry triggers requestData. The spinner changes the element and the
 * prev, next and time controls change the hour in etTimeValue; each then calls requestData. The
 * label checkboxes only redraw the cached response through addMarkerToMap.
 */
package com.fensarel.nwapp_wh.monitor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.MonitorElementBean;
import com.fensarel.nwapp_wh.bean.MonitorElementEntity;
import com.fensarel.nwapp_wh.bean.MonitorSendBean;
import com.fensarel.nwapp_wh.bean.MonitorSendRecBean;
import com.fensarel.nwapp_wh.bean.MonitorSendRecEntity;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.TransmissionMonitorDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * The activity is its own district search listener, so onDistrictSearched runs when the query
 * started in initData completes.
 */
public class TransmissionMonitorActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {

    private static final String TAG = "TransmissionMonitorActi";
    private MapView mapView;
    private AMap aMap;
    /**
     * Tracks whether the user-position icon is shown; it starts true and the location button in
     * setListener flips it.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView cbLocation;
    private EditText etTimeValue;
    private ImageView iv_location;
    private CheckBox cbStationName,cbStationSid;
    private List<Polyline> cityPolylines;
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    /**
     * Holds every marker added by requestData or addMarkerToMap so that clearMarkers can remove
     * them before the next draw; it is created in initView, before any request can run.
     */
    private List<Marker> markerList;
    /**
     * Element list from the server; spinner positions index straight into it, because
     * monitorNameList is built from it in the same order.
     */
    private List<MonitorElementBean> monitorList;
    private LoadingView loadingView;
    /**
     * Spinner labels, one per monitorList entry in the same order; showTransmissionDialog reads
     * the selected name from here.
     */
    private List<String> monitorNameList;
    private NiceSpinner spElement;
    /**
     * code and dataTypec identify the element now selected and are sent again with every hour
     * change; they are set from the first element in getElementList and then by the spinner.
     */
    private String code;
    /**
     * Name from the saved station info, or empty. It prefixes the title and is matched as a
     * substring of each station's city, so an empty value lets every station with a non-empty city
     * through, since indexOf of an empty string returns 0.
     */
    private String userCity;
    private String dataTypec;
    /**
     * Label flags read when marker views are built; changing either one redraws the markers from
     * response.
     */
    private boolean isShowStationName;
    private boolean isShowStationSid;
    private DistrictSearch mDistrictSearch;
    /**
     * Last successful response, kept so the label checkboxes can redraw markers without a new
     * request; null until the first response arrives.
     */
    private MonitorSendRecEntity response;

    /**
     * Hands the layout and title resource to the base toolbar activity.
     */
    public TransmissionMonitorActivity() {
        super(R.layout.activity_transmission_monitor, R.string.transmission_monitor_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTimeValue = findViewById(R.id.time_value);
        spElement = findViewById(R.id.sp_element);
        mapView = findViewById(R.id.map_view);
        // The map object is fetched before mapView.onCreate. The lifecycle calls are forwarded to
        // the MapView here, in onResume, in onPause and in onDestroy.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mapView.onCreate(savedInstanceState);
        // Rotation, tilt and the compass are turned off, so the map can only be panned and zoomed.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        //隐藏指南针
        uiSettings.setCompassEnabled(false);
        // The user-position marker uses a custom icon. The style object is kept in a field because
        // the location button changes showMyLocation on it and must set it on the map again.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Starts at zoom 6.3 centred at 31.04, 112.5. If the search succeeds, onDistrictSearched
        // later animates the camera to the searched boundary.
        float currentZoom = 6.3f;
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(currentZoom);
        aMap.moveCamera(zoom);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));
        cityPolylines = new ArrayList<>();
        // The field starts at the current hour, passed through DateUtils.bjToUtc and formatted as
        // yyyy-MM-dd HH. requestData, prevTime, nextTime and the time dialog all parse the field
        // with this same pattern.
        String timeValue = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH");
        etTimeValue.setText(timeValue);
        markerList = new ArrayList<>();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Flips showLocation and the small indicator icon together. The style is set on the map
        // again after each change so the map applies it.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationSid = findViewById(R.id.cb_station_sid);
        // The prev, next and time views share the activity's onClick, which switches on the view
        // id.
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.time_value).setOnClickListener(this);
        // Selecting an element sets the title to userCity plus the element name, stores the
        // element's code and dataTypec, and loads that element for the hour shown. The position
        // indexes monitorList directly, which lines up because the adapter was built from names
        // taken from monitorList in order.
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (monitorList != null && monitorList.size() > 0) {
                    MonitorElementBean monitorElementBean = monitorList.get(position);
                    String name = monitorElementBean.getName();
                    setTitle(userCity + name);
                    code = monitorElementBean.getCode();
                    dataTypec = monitorElementBean.getDataTypeC();
                    requestData(dataTypec, code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Both checkboxes only change a label flag and redraw from the cached response; no network
        // request is made. Before the first response, addMarkerToMap just clears and returns.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationSid = isChecked;
                addMarkerToMap(response);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                addMarkerToMap(response);
            }
        });
        // Every station marker carries its MonitorSendBean as the marker object, so a click opens
        // the detail dialog for that station. Returning true marks the click as handled for every
        // marker.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getObject() instanceof MonitorSendBean) {
                    MonitorSendBean sendBean = (MonitorSendBean) marker.getObject();
                    showTransmissionDialog(sendBean);
                }
                return true;
            }
        });
    }

    /**
     * Passes the clicked station's data, the selected element name, the shown hour text and the
     * current dataTypec to the dialog through its arguments bundle.
     */
    private void showTransmissionDialog(MonitorSendBean sendBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", sendBean);
        // The spinner's selected index is used on monitorNameList, which is the list the adapter
        // was built from.
        bundle.putString("name", monitorNameList.get(spElement.getSelectedIndex()));
        bundle.putString("time", etTimeValue.getText().toString());
        bundle.putString("dataTypec", dataTypec);
        TransmissionMonitorDialog monitorDialog = new TransmissionMonitorDialog();
        monitorDialog.setArguments(bundle);
        monitorDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void initData() {
        super.initData();
        // Saved station info is stored as JSON. When it is absent or parses to null, userCity
        // becomes empty rather than null, which keeps the indexOf filters and the title
        // concatenation working.
        String staInfo = SpUtil.getUserStaInfo(this);
        if (TextUtils.isEmpty(staInfo)) {
            userCity = "";
        } else {
            StaInfoBean bean = new Gson().fromJson(staInfo, StaInfoBean.class);
            if (null != bean) {
                userCity = bean.getName();
            } else {
                userCity = "";
            }
        }
        //显示地级市界限
        try {
            // The search runs asynchronously and reports to onDistrictSearched. With no user city,
            // a fixed province name is used as the keyword. setShowBoundary(true) asks for the
            // boundary strings that onDistrictSearched draws. An AMapException is only printed,
            // and the element list is still loaded.
            mDistrictSearch = new DistrictSearch(this);
            mDistrictSearch.setOnDistrictSearchListener(this);
            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
            if (TextUtils.isEmpty(userCity)){
                districtSearchQuery.setKeywords("湖北省");
            }else{
                districtSearchQuery.setKeywords(userCity);
            }
            districtSearchQuery.setShowBoundary(true);
            mDistrictSearch.setQuery(districtSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Runs independently of the district search, so markers and the boundary may arrive in
        // either order.
        getElementList();
    }

    private void getElementList() {
        // monitorNameList is replaced with a fresh list before each request, so names from an
        // earlier load are not kept.
        monitorNameList = new ArrayList<>();
        MonitorService observeService = RetrofitUtil.getService(MonitorService.class);
        observeService.getTransmissionMonitorElement()
                .enqueue(new DefaultCallBack<MonitorElementEntity>() {
                    @Override
                    protected void onSuccess(MonitorElementEntity data) {
                        // On success, fills the spinner and at once loads the first element, so
                        // data appears without a user selection. A null or empty result leaves the
                        // spinner empty and requests nothing.
                        if (null != data) {
                            monitorList = data.getResult();
                            if (monitorList != null && monitorList.size() > 0) {
                                for (MonitorElementBean element : monitorList) {
                                    String name = element.getName();
                                    monitorNameList.add(name);
                                }
                                ArrayAdapter adapter = new ArrayAdapter<>(TransmissionMonitorActivity.this, R.layout.spinner_item, monitorNameList);
                                spElement.setAdapter(adapter);
                                MonitorElementBean monitorElementBean = monitorList.get(0);
                                String name = monitorElementBean.getName();
                                setTitle(userCity + name);
                                code = monitorElementBean.getCode();
                                dataTypec = monitorElementBean.getDataTypeC();
                                requestData(dataTypec, code);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a loading view, clears the current markers and asks the server for the records of the
     * shown hour, which is sent as epoch millis parsed from the text field. Each receive entry
     * whose city contains userCity is counted by status. For each such entry, every send entry
     * with the same sid and a matching city is counted and drawn as one marker. A marker's left
     * colour is the receive status and its right colour the send status.
     */
    public void requestData(String dataTypec, String code) {
        // A new loading view is created for every request. It is dismissed when a response or
        // failure arrives, or when the next request starts.
        if (loadingView != null) {
            loadingView.dismiss();
        }
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        loadingView.show();
        clearMarkers();
        String nowTimeStr = etTimeValue.getText().toString();
        String format = "yyyy-MM-dd HH";
        // time is only the subtitle label; date is the value sent to the server.
        String time = DateUtils.reformat(nowTimeStr, format, "yyyy年MM月dd日HH时");
        long date = DateUtils.parseLongDate(nowTimeStr,format);
        MonitorService monitorService = RetrofitUtil.getService(MonitorService.class);
        monitorService.getTransmissionMonitorSendRec(date, dataTypec, code)
                .enqueue(new DefaultCallBack<MonitorSendRecEntity>() {
                    @Override
                    protected void onSuccess(MonitorSendRecEntity data) {
                        if (null != data) {
                            // Stored before drawing so that later label toggles redraw this
                            // response.
                            response = data;
                            MonitorSendRecBean result = data.getResult();
                            List<MonitorSendBean> reciveData = result.getRecive();
                            List<MonitorSendBean> sendData = result.getSend();
                            // Colour mapping for both sides: status 0 is gray1, 1 is green, 2 is
                            // orange1 and 3 is red. All eight counters start at zero for each
                            // response.
                            int reciveColor = R.color.green;
                            int sendColor = R.color.green;
                            int reciveGreenCount = 0;
                            int reciveRedCount = 0;
                            int reciveGrayCount = 0;
                            int reciveOrangeCount = 0;
                            int sendGreenCount = 0;
                            int sendRedCount = 0;
                            int sendGrayCount = 0;
                            int sendOrangeCount = 0;
                            // Receive entries with an empty city are skipped before counting, so
                            // they count neither as received nor as expected.
                            if (reciveData != null && reciveData.size() > 0) {
                                for (MonitorSendBean reciveSendBean : reciveData) {
                                    int status = reciveSendBean.getStatus();
                                    String city = reciveSendBean.getCity();
                                    if (TextUtils.isEmpty(city)){
                                        continue;
                                    }
                                    if (city.indexOf(userCity)!=-1){
                                        if (status == 0) {
                                            reciveGrayCount++;
                                            reciveColor = R.color.gray1;
                                        } else if (status == 1) {
                                            reciveGreenCount++;
                                            reciveColor = R.color.green;
                                        } else if (status == 2) {
                                            reciveOrangeCount++;
                                            reciveColor = R.color.orange1;
                                        } else if (status == 3) {
                                            reciveRedCount++;
                                            reciveColor = R.color.red;
                                        }
                                        String sid = reciveSendBean.getSid();
                                        String name = reciveSendBean.getName();
                                        // Send entries are matched to the receive entry by sid
                                        // with a linear scan. Each match that passes the city
                                        // filter adds one send count and one marker, so a send
                                        // entry with no receive counterpart is never counted or
                                        // drawn.
                                        if (sendData != null && sendData.size() > 0) {
                                            for (MonitorSendBean sendSendBean : sendData) {
                                                String sid1 = sendSendBean.getSid();
                                                if (sid.equals(sid1)) {
                                                    String sendCity = sendSendBean.getCity();
                                                    if (TextUtils.isEmpty(sendCity)){
                                                        continue;
                                                    }
                                                    if (sendCity.indexOf(userCity)!=-1){
                                                        int status1 = sendSendBean.getStatus();
                                                        if (status1 == 0) {
                                                            sendGrayCount++;
                                                            sendColor = R.color.gray1;
                                                        } else if (status1 == 1) {
                                                            sendGreenCount++;
                                                            sendColor = R.color.green;
                                                        } else if (status1 == 2) {
                                                            sendOrangeCount++;
                                                            sendColor = R.color.orange1;
                                                        } else if (status1 == 3) {
                                                            sendRedCount++;
                                                            sendColor = R.color.red;
                                                        }
                                                        double lat = sendSendBean.getLat();
                                                        double lon = sendSendBean.getLon();
                                                        LatLng latLng = new LatLng(lat, lon);
                                                        MarkerOptions markerOption = new MarkerOptions();
                                                        // Anchor 0.5, 0.5 centres the marker view on the
                                                        // station position.
                                                        markerOption.position(latLng).anchor(0.5f, 0.5f);
                                                        // A fresh marker view is inflated for each station
                                                        // and turned into a bitmap by fromView. Label
                                                        // visibility must therefore be set before the icon
                                                        // is made, and changing labels later needs a full
                                                        // redraw.
                                                        View view = LayoutInflater.from(TransmissionMonitorActivity.this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                                                        ImageView ivMarker = view.findViewById(R.id.iv_marker);
                                                        TextView tvStationName = view.findViewById(R.id.tv_station_name);
                                                        TextView tvStationSid = view.findViewById(R.id.tv_station_sid);
                                                        if (isShowStationName) {
                                                            tvStationName.setVisibility(View.VISIBLE);
                                                            tvStationName.setText(name);
                                                        } else {
                                                            tvStationName.setVisibility(View.GONE);
                                                        }
                                                        if (isShowStationSid) {
                                                            tvStationSid.setVisibility(View.VISIBLE);
                                                            tvStationSid.setText(sid);
                                                        } else {
                                                            tvStationSid.setVisibility(View.GONE);
                                                        }
                                                        // Left-to-right gradient from the receive colour to
                                                        // the send colour, with 5 dp corners converted to
                                                        // pixels.
                                                        GradientDrawable gradientDrawable = new GradientDrawable(
                                                                GradientDrawable.Orientation.LEFT_RIGHT,
                                                                new int[]{getResources().getColor(reciveColor), getResources().getColor(sendColor)});
                                                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                                        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(TransmissionMonitorActivity.this, 5));
                                                        ivMarker.setImageDrawable(gradientDrawable);
                                                        markerOption.icon(BitmapDescriptorFactory.fromView(view));
                                                        Marker addMarker = aMap.addMarker(markerOption);
                                                        // The send entry becomes the marker object that the
                                                        // marker click listener reads.
                                                        addMarker.setObject(sendSendBean);
                                                        markerList.add(addMarker);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Received counts green plus orange; expected counts all four
                            // statuses. For receive statuses green, green, orange, red and gray
                            // the text reads 实收/应收:3/5. The send pair is worked out the same way
                            // from the matched send entries. Statuses outside 0 to 3 fall in
                            // neither number.
                            setSubtitle(time+" UTC" + "\n实收/应收:" + (reciveGreenCount+reciveOrangeCount) + "/" + (reciveRedCount + reciveGrayCount +reciveOrangeCount+ reciveGreenCount) +
                                    ",实发/应发:" + (sendGreenCount + sendOrangeCount) + "/" + (sendRedCount + sendGrayCount + sendOrangeCount+sendGreenCount));
                        }
                    }

                    @Override
                    protected void onComplete() {
                        // Dismisses whichever view the loadingView field holds, after success or
                        // failure alike.
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * Redraws markers from a cached response after a label toggle. Like requestData, it applies
     * the userCity and empty-city filters, but it does not touch the subtitle counts.
     */
    private void addMarkerToMap(MonitorSendRecEntity data) {
        // Markers are cleared before the null check, so a toggle with no cached response leaves
        // the map without markers.
        clearMarkers();
            // 数据尚未加载时不重绘
            if (data == null) {
                return;
            }
            MonitorSendRecBean result = data.getResult();
            List<MonitorSendBean> reciveData = result.getRecive();
            List<MonitorSendBean> sendData = result.getSend();

            int reciveColor = R.color.green;
            int sendColor = R.color.green;
            // Uses the same colour mapping, city filter and sid matching as requestData, so the
            // markers match the ones it drew except for label visibility.
            if (reciveData != null && reciveData.size() > 0) {
                for (MonitorSendBean reciveSendBean : reciveData) {
                    String city = reciveSendBean.getCity();
                    if (TextUtils.isEmpty(city) || city.indexOf(userCity) == -1) {
                        continue;
                    }
                    int status = reciveSendBean.getStatus();
                    if (status == 0) {
                        reciveColor = R.color.gray1;
                    } else if (status == 1) {
                        reciveColor = R.color.green;
                    } else if (status == 2) {
                        reciveColor = R.color.orange1;
                    } else if (status == 3) {
                        reciveColor = R.color.red;
                    }

                    String sid = reciveSendBean.getSid();
                    String name = reciveSendBean.getName();
                    if (sendData != null && sendData.size() > 0) {
                        for (MonitorSendBean sendSendBean : sendData) {
                            String sid1 = sendSendBean.getSid();
                            if (sid.equals(sid1)) {
                                String sendCity = sendSendBean.getCity();
                                if (TextUtils.isEmpty(sendCity) || sendCity.indexOf(userCity) == -1) {
                                    continue;
                                }
                                int status1 = sendSendBean.getStatus();
                                if (status1 == 0) {
                                    sendColor = R.color.gray1;
                                } else if (status1 == 1) {
                                    sendColor = R.color.green;
                                } else if (status1 == 2) {
                                    sendColor = R.color.orange1;
                                } else if (status1 == 3) {
                                    sendColor = R.color.red;
                                }
                                double lat = sendSendBean.getLat();
                                double lon = sendSendBean.getLon();
                                LatLng latLng = new LatLng(lat, lon);
                                MarkerOptions markerOption = new MarkerOptions();
                                markerOption.position(latLng).anchor(0.5f, 0.5f);
                                View view = LayoutInflater.from(TransmissionMonitorActivity.this).inflate(R.layout.transmission_monitor_marker_view, null, false);
                                ImageView ivMarker = view.findViewById(R.id.iv_marker);
                                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                                TextView tvStationSid = view.findViewById(R.id.tv_station_sid);
                                // Labels follow the checkbox flags as they stand at the moment of
                                // the redraw.
                                if (isShowStationName){
                                    tvStationName.setVisibility(View.VISIBLE);
                                    tvStationName.setText(name);
                                }else{
                                    tvStationName.setVisibility(View.GONE);
                                }
                                if (isShowStationSid){
                                    tvStationSid.setVisibility(View.VISIBLE);
                                    tvStationSid.setText(sid);
                                }else{
                                    tvStationSid.setVisibility(View.GONE);
                                }
                                GradientDrawable gradientDrawable = new GradientDrawable(
                                        GradientDrawable.Orientation.LEFT_RIGHT,
                                        new int[]{getResources().getColor(reciveColor), getResources().getColor(sendColor)});
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setCornerRadius(DisplayUtil.dip2px(TransmissionMonitorActivity.this, 5));
                                ivMarker.setImageDrawable(gradientDrawable);
                                markerOption.icon(BitmapDescriptorFactory.fromView(view));
                                Marker addMarker = aMap.addMarker(markerOption);
                                addMarker.setObject(sendSendBean);
                                markerList.add(addMarker);
                            }
                        }
                    }
                }
            }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value:
                // Opens the picker at the shown hour. A confirmed time later than the current
                // bjToUtc-converted time is rejected with a toast, and the field and markers stay
                // unchanged.
                String nowTimeStr = String.valueOf(etTimeValue.getText());
                showTimeDialog(nowTimeStr, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // For a time no later than now, the field is set and the current element
                        // is loaded again.
                        if (time <= DateUtils.bjToUtc(System.currentTimeMillis())) {
                            etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            requestData(dataTypec, code);
                        } else {
                            showToast("所选时间超出范围!");
                        }
                    }
                });
                break;
        }
    }

    /**
     * The dialog gets the shown hour as epoch millis under "dateTime" and reports the chosen time
     * through listener.
     */
    public void showTimeDialog(String nowTimeStr, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long timeStamp = DateUtils.parseLongDate(nowTimeStr, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeStamp);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(listener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Steps the hour back by one through Formator, with no lower bound. A parse or format failure
     * is caught and printed, leaving the field and markers unchanged.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(time);
            requestData(dataTypec, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            // Steps one hour forward, but the new hour is applied only when it is not past the
            // current hour.
            time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            String nowTime = DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the fixed-width, zero-padded yyyy-MM-dd HH pattern, so string order
            // matches time order. If now is hour 09 of a day and the step reaches hour 10 of that
            // day, compareTo is negative and nothing changes; reaching hour 09 gives 0 and is
            // accepted.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                requestData(dataTypec, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void showCityBoundary() {
        new Thread(new Runnable() {//一个后台线程
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (null == cityBound || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLngList = cityBound.get(i);
                    List<LatLng> latLngList1 = new ArrayList<>();
                    for (int j = 0; j < latLngList.size(); j++) {
                        latLngList1.add(new LatLng(latLngList.get(j).getLat(), latLngList.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngList1).color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();
    }

    /**
     * Markers are removed from the map and markerList is emptied.
     */
    public void clearMarkers() {
        // Does nothing when the list is empty. The list object itself is kept and reused by the
        // next draw.
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                marker.remove();
            }
            markerList.clear();
        }
    }

    /**
     * Draws the first district's boundary and frames the camera around it. It returns early on a
     * null result, an empty district list or no boundary strings, leaving the camera set in
     * initView. Each boundary string is one ring, drawn as a red polyline of width 3. All points
     * go into one bounds, so the camera animates to fit every ring with 50 pixels of padding.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null) {
            return;
        }
        // 查询失败或无结果时区域列表为空
        if (districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
            return;
        }
        // When the keyword matches several districts, only the first is used.
        DistrictItem mDistrictItem=districtResult.getDistrict().get(0);
        String[] polyStr = mDistrictItem.districtBoundary();
        if (polyStr == null) {
            return;
        }
        LatLngBounds.Builder latlngBoundsBuilder = new LatLngBounds.Builder();
        int count = 0;
        for (String str : polyStr) {
            count++;
            // count only tallies rings for the log line.
            Log.d(TAG, "onDistrictSearched:lineStr= "+str);
            List<LatLng> latLngs = getPolylineFromString(str);
            PolylineOptions polylineOption = new PolylineOptions()
                    .addAll(latLngs)
                    .width(3)
                    .color(Color.RED);
            aMap.addPolyline(polylineOption);
            for (LatLng latLng:latLngs){
                latlngBoundsBuilder.include(latLng);
            }
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latlngBoundsBuilder.build(), 50);
        aMap.animateCamera(update);
        Log.d(TAG, "onDistrictSearched:count= "+count);
    }

    /**
     * Parses one boundary string of semicolon-separated points, each written longitude first, then
     * latitude, split by a comma. For example, "114.3,30.6;114.4,30.7" gives two points: latitude
     * 30.6, longitude 114.3 and latitude 30.7, longitude 114.4. A point without a comma throws
     * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException; neither is
     * caught here.
     */
    private List<LatLng> getPolylineFromString(String str) {
        List<LatLng> latLngs = new ArrayList<>();
        String[] latLngStrs = str.split(";");
        for (int i = 0; i < latLngStrs.length; i++) {
            String latLngStr = latLngStrs[i];
            String[] latlngStr = latLngStr.split(",");
            double lat = Double.parseDouble(latlngStr[1]);
            double lon = Double.parseDouble(latlngStr[0]);
            LatLng latLng = new LatLng(lat, lon);
            latLngs.add(latLng);
        }
        return latLngs;
    }
}
