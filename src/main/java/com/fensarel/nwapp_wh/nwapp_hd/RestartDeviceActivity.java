/*
 * A map screen that plots devices fetched from MonitorService.getDevice() as markers, with a
 * status-dependent icon and optional name and sid labels. initView sets up the AMap view, the
 * location dot and the starting camera, draws boundary polylines on a worker thread, and makes the
 * first fetch. setListener wires the checkboxes, which re-fetch so the labels are re-rendered, a
 * camera listener that keeps a zoom indicator in step, and a marker click that shows a per-device
 * info window. markerList holds the device markers between fetches so each fetch can replace them.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.RestartDeviceResult;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.station.BoundaryData;
import com.fensarel.nwapp_wh.bean.station.LatLon;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestartDeviceActivity extends BaseToolBarActivity {
    private static final String TAG = "LiveVideoActivity";
    private MapView mapView;
    private AMap aMap = null;
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private List<StaInfoEntity> lackSta;
    private CheckBox cbStationName;
    private CheckBox cbStationSid;
    private List<Marker> markerList;
    private CheckBox cbLocation;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView ivMyPosition;
    private boolean isShowStationName;
    private boolean isShowStationSid;
    private LoadingView loadingView;
    private Marker oldMarker;
    private Map<String, Object> innerMap = new HashMap<>();
    private Marker lastMarker;
    private TextView tvZoom;
    private VerticalSeekBar seekBar;

    /**
     * Passes the layout and the title string resource to the toolbar base class.
     */
    public RestartDeviceActivity() {
        super(R.layout.activity_main_restart, R.string.main_graid_restart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle event forwarded to it, including onSaveInstanceState and
        // onDestroy below, or the map does not pause, save state or release its resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarBlue(true);
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);

        // The map is fetched only once, so repeated initView calls keep the same AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        mapView.onCreate(savedInstanceState);

        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setCompassEnabled(false);

        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        ivMyPosition = findViewById(R.id.iv_my_position);

        //设置定位蓝点的类型和图标
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        //可触发定位并显示当前位置
        aMap.setMyLocationEnabled(true);

        markerList = new ArrayList<>();

        // Zoom is set first, then the centre is moved, as two separate camera moves.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(6.3f);
        aMap.moveCamera(cu);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        //显示站网边界
        showCityBoundary();

        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres on the location cached in AppGlobal. A null location there would
                // throw.
                AppLocation location = AppGlobal.getInstance().getLocation();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLat(), location.getLon()));
                aMap.animateCamera(cameraUpdate);
            }
        });

        getElementList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (CheckBox) findViewById(R.id.cb_show_location);
        // Turning the location dot on or off works by changing the shared style object and
        // re-applying it to the map.
        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myLocationStyle.showMyLocation(isChecked);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });
        cbStationName = (CheckBox) findViewById(R.id.cb_station_name);
        cbStationSid = (CheckBox) findViewById(R.id.cb_station_sid);

        // Label visibility is fixed into each marker's bitmap when the marker is built. Toggling
        // name or sid therefore re-fetches and rebuilds every marker.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getElementList();
            }
        });

        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getElementList();
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The indicator reads progress = (int) zoom - 4 and shows progress + 1. For zoom
                // 7.6, progress is 3 and the label reads "4".
                float zoom = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // Zoom is capped at 9 only for the margin. The top margin is (8 - ((int) zoom -
                // 3)) * 10 dp, so zoom 7.6 gives 40 dp and zoom 12 gives 20 dp.
                if (zoom >= 10.0f) {
                    zoom = 9.0f;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tvZoom.getLayoutParams();
                int top = 8 - ((int)zoom - 3);
                layoutParams.setMargins(DisplayUtil.dip2px(RestartDeviceActivity.this,3.0f), DisplayUtil.dip2px(RestartDeviceActivity.this,top * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers carrying a device result get an info window. The adapter is
                // replaced on every click, so the window always reflects the clicked device.
                if (marker.getObject() instanceof RestartDeviceResult.Result) {
                    Log.e("test", "StaInfoEntity");

                    RestartDeviceResult.Result result = (RestartDeviceResult.Result) marker.getObject();
                    RestartWinAdapter mAdapter = new RestartWinAdapter(RestartDeviceActivity.this,result);
                    aMap.setInfoWindowAdapter(mAdapter);
                    marker.showInfoWindow();
                }
                // Returning false leaves the map's default marker-click handling in place as well.
                return false;
            }
        });
    }

    /**
     * 获取设备列表并显示在地图上
     */
    private void getElementList() {
        // A new loading view is made on every call and overwrites the field. Each response
        // dismisses whichever one the field holds at that moment.
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        Call<RestartDeviceResult> call = RetrofitUtil.getService(MonitorService.class).getDevice();
        call.enqueue(new Callback<RestartDeviceResult>() {
            @Override
            public void onResponse(Call<RestartDeviceResult> call, Response<RestartDeviceResult> response) {
                // A null body leaves the existing markers as they were. Failure only hides the
                // loading view.
                if (response.body() != null) {
                    List<RestartDeviceResult.Result> allStation = response.body().getResult();
                    addMakerData(allStation);
                }
                if (loadingView != null && loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RestartDeviceResult> call, Throwable t) {
                if (loadingView != null && loadingView.isShowing()) {
                    loadingView.dismiss();
                }
            }
        });
    }

    /**
     * Removes all previous device markers first, so a response with an empty list leaves the map
     * without device markers.
     */
    private void addMakerData(List<RestartDeviceResult.Result> stations) {
        clearMarker();
        if (stations != null && stations.size() > 0) {
            for (RestartDeviceResult.Result resultDTO : stations) {
                float lat = resultDTO.getLat();
                float lon = resultDTO.getLon();
                MarkerOptions oMarkerOptions = new MarkerOptions();
                String name = resultDTO.getName();
                String sid = resultDTO.getSid();
                oMarkerOptions.position(new LatLng(lat, lon));
                //自定view
                View markerview = LayoutInflater.from(this).inflate(R.layout.live_device_marker_view, null, false);
                ImageView markerImageView = markerview.findViewById(R.id.device_mark_image_view);
                TextView textView = markerview.findViewById(R.id.name);
                TextView sidView = markerview.findViewById(R.id.sid);
                textView.setText(resultDTO.getName());
                // Status 0 uses ic_restart_error, 1 uses ic_restart, and any other value uses
                // ic_restart_rest.
                switch (resultDTO.getStatus()) {
                    case 0:
                        markerImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_restart_error));
                        break;
                    case 1:
                        markerImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_restart));
                        break;
                    default:
                        markerImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_restart_rest));
                        break;
                }
                sidView.setText(resultDTO.getSid());
                sidView.setVisibility(cbStationSid.isChecked() ? View.VISIBLE : View.GONE);
                textView.setVisibility(cbStationName.isChecked() ? View.VISIBLE : View.GONE);
                oMarkerOptions.icon(BitmapDescriptorFactory.fromView(markerview));
                // Anchoring at (0.5, 0.5) centres the icon on the device position rather than
                // pinning its bottom edge.
                oMarkerOptions.anchor(0.5f, 0.5f);
                Marker marker = aMap.addMarker(oMarkerOptions);
                // The result object is attached so the click listener can recognise device markers
                // and build their info window.
                marker.setObject(resultDTO);
                markerList.add(marker);
            }
        }
    }

    private void clearMarker() {
        //清除marker
        if (markerList != null && markerList.size() > 0) {
            // Iterating from the end means removing index i never shifts the positions still to be
            // visited.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
    }

    //显示站网边界
    private void showCityBoundary() {
        // Runs on a worker thread. The boundary data and its rings are cached in fields, so later
        // runs skip the lookups. A null from MyApplication.getAutoStationCity() makes getBound
        // throw on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                // Each ring of boundary points becomes its own red, 3-pixel polyline. The
                // polylines are never stored, so clearMarker does not remove them.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> boundary = cityBound.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < boundary.size(); j++) {
                        latLngs.add(new LatLng(boundary.get(j).getLat(), boundary.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                    aMap.addPolyline(polylineOptions);
                }
            }
        }).start();
    }
}
