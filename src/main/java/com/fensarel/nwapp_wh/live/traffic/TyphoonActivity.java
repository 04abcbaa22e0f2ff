/*
 * Loads the latest typhoons once in initData and turns each into a RadioButton with a generated
 * id, tagged with the typhoon id. Checking a tab fires the group's listener, which requests that
 * typhoon's tracks by id. An answer whose id no longer matches the checked tab is dropped;
 * otherwise it becomes typhoonDataMap and showTracks redraws the map from it. Markers carry their
 * TyphoonDataEntity for the tap dialog, and typhoonIdName and typhoonDataMap are passed on to the
 * dialog and the table screen.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_wh.bean.live.TyphoonData;
import com.fensarel.nwapp_wh.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_wh.live.traffic.dialog.TyphoonDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 台风路径: the latest typhoons as tabs; the chosen one's tracks (one per bulletin centre, observed
 * points joined by a solid line, forecast points by a dotted one) on the map. A point opens
 * TyphoonDialog, "列表" opens TyphoonTableActivity with the same tracks.
 */
public class TyphoonActivity extends BaseToolBarActivity {
    /**
     * Read together with centerColors by index in centerColor: the centre at index i gets the
     * colour at index i, so both arrays must keep the same length and order.
     */
    private String[] centers = {"BABJ", "RJTD", "PGTW", "VHHH", "RPMM", "RKSL"};
    private int[] centerColors = {Color.RED, Color.rgb(0, 150, 0), Color.BLUE, Color.rgb(255, 140, 0), Color.rgb(128, 0, 128), Color.rgb(121, 85, 72)};

    private MapView mMapView;
    private AMap aMap;
    private RadioGroup rgTyphoon;
    private LoadingView promptDialog;
    //台风编号_名称，供弹窗显示
    private ArrayList<String> typhoonIdName = new ArrayList<>();
    //当前台风各发报中心的路径
    private HashMap<String, TyphoonData> typhoonDataMap;

    public TyphoonActivity() {
        super(R.layout.activity_typhoon, R.string.title_activity_typhoon);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        rgTyphoon = $(R.id.rg_typhoon);
        mMapView = $(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(23, 125)));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers made in showTracks carry a TyphoonDataEntity; returning true
                // consumes the tap, so the map's default marker handling does not run.
                if (marker.getObject() instanceof TyphoonDataEntity) {
                    showTyphoonDialog((TyphoonDataEntity) marker.getObject());
                }
                return true;
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.tv_table).setOnClickListener(this);
        rgTyphoon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // When the check is cleared, checkedId is View.NO_ID and findViewById returns
                // null, so no request is made.
                if (rb != null && rb.isChecked()) {
                    requestTyphoon((String) rb.getTag());
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        promptDialog.showLoading();
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>(this) {
            @Override
            protected void onSuccess(List<LatestTyphoonData> result) {
                // Cleared before the empty check, so an empty answer leaves no old tabs or names
                // behind.
                typhoonIdName.clear();
                rgTyphoon.removeAllViews();
                // With no typhoon (当前无台风, no current typhoon), no tab is checked, so no track
                // request starts and typhoonDataMap keeps its old value.
                if (result == null || result.size() == 0) {
                    setSubtitle("当前无台风");
                    return;
                }
                for (LatestTyphoonData typhoon : result) {
                    typhoonIdName.add(typhoon.getId() + "_" + typhoon.getName());
                    RadioButton rb = new RadioButton(TyphoonActivity.this);
                    rb.setId(View.generateViewId());
                    rb.setTag(typhoon.getId());
                    rb.setText(typhoon.getId() + " " + typhoon.getName());
                    rgTyphoon.addView(rb);
                }
                // The list is not empty here, so child 0 exists; checking it triggers
                // onCheckedChanged and with it the first track request.
                rgTyphoon.check(rgTyphoon.getChildAt(0).getId());
            }

            @Override
            protected void onComplete() {
                promptDialog.dismiss();
            }
        });
    }

    private void requestTyphoon(final String id) {
        promptDialog.showLoading();
        Services.getMonitorService().getTyphoonById(id).enqueue(new DefaultCallBack<Map<String, TyphoonData>>(this) {
            @Override
            protected void onSuccess(Map<String, TyphoonData> result) {
                // Reads the tab checked now, not at request time: tapping B while A's request is
                // pending makes A's answer fail the tag test, so only B is drawn.
                RadioButton checked = rgTyphoon.findViewById(rgTyphoon.getCheckedRadioButtonId());
                if (checked == null || !id.equals(checked.getTag())) {
                    return; // a typhoon switched away from before its answer came
                }
                // A null answer becomes an empty map, so showTracks only clears the map and
                // onClick keeps the table closed; as a HashMap it can go to putExtra as a
                // Serializable.
                typhoonDataMap = result == null ? new HashMap<String, TyphoonData>() : new HashMap<>(result);
                showTracks();
            }

            @Override
            protected void onComplete() {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * For each map entry it adds a dot marker per point, a solid line through the observed points
     * and a dotted line through the forecast points.
     */
    private void showTracks() {
        // Removes the previous typhoon's markers and lines; without this call, tracks of every
        // viewed typhoon would pile up.
        aMap.clear();
        LatLng last = null;
        for (Map.Entry<String, TyphoonData> entry : typhoonDataMap.entrySet()) {
            List<TyphoonDataEntity> points = entry.getValue() == null ? null : entry.getValue().getLiveData();
            if (points == null || points.size() == 0) {
                continue;
            }
            // The whole track takes the colour of its first point's bulCenter, not of the map key.
            int color = centerColor(points.get(0).getBulCenter());
            PolylineOptions live = new PolylineOptions().width(4).color(color);
            PolylineOptions forecast = new PolylineOptions().width(3).color(color).setDottedLine(true);
            for (TyphoonDataEntity point : points) {
                LatLng latLng = new LatLng(point.getLat(), point.getLon());
                // A null or 0 validtime marks an observed point; any other value sends the point
                // to the forecast line.
                if (point.getValidtime() == null || point.getValidtime() == 0) {
                    live.add(latLng);
                    last = latLng;
                } else {
                    // Seeds the dotted line with the last observed point: observed P1, P2 then
                    // forecasts F1, F2 give solid P1–P2 and dotted P2–F1–F2. With no earlier
                    // observed point it starts at F1.
                    if (forecast.getPoints().isEmpty() && !live.getPoints().isEmpty()) {
                        forecast.add(live.getPoints().get(live.getPoints().size() - 1));
                    }
                    forecast.add(latLng);
                }
                Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                        .icon(levelIcon(point.getWinSContiMax())));
                marker.setObject(point);
            }
            aMap.addPolyline(live);
            if (!forecast.getPoints().isEmpty()) {
                aMap.addPolyline(forecast);
            }
        }
        // last stays null when no entry has an observed point, and the camera then stays where it
        // was.
        if (last != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(last));
        }
    }

    /**
     * Linear search of centers; a null or unlisted bulCenter matches nothing, since equals with
     * null is false, and gets dark gray.
     */
    private int centerColor(String bulCenter) {
        for (int i = 0; i < centers.length; i++) {
            if (centers[i].equals(bulCenter)) {
                return centerColors[i];
            }
        }
        return Color.DKGRAY;
    }

    // 按中心风速的等级着色的圆点（等级同 TyphoonDialog）
    private BitmapDescriptor levelIcon(Double wind) {
        int color;
        // Null or above 99999.0 is gray; the other tests are upper bounds tried in order, so 30.0
        // stops at 32.6 as yellow, while exactly 17.1 is still green.
        if (wind == null || wind > 99999.0) {
            color = Color.GRAY;
        } else if (wind <= 17.1) {
            color = Color.rgb(0, 200, 0);
        } else if (wind <= 24.4) {
            color = Color.rgb(0, 100, 255);
        } else if (wind <= 32.6) {
            color = Color.YELLOW;
        } else if (wind <= 41.4) {
            color = Color.rgb(255, 150, 0);
        } else if (wind <= 50.9) {
            color = Color.rgb(255, 0, 255);
        } else {
            color = Color.RED;
        }
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(12, 12, 10, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void showTyphoonDialog(TyphoonDataEntity point) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", point);
        bundle.putSerializable("typhoonIdName", typhoonIdName);
        TyphoonDialog dialog = new TyphoonDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "TyphoonDialog");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The table opens only once tracks are in: typhoonDataMap is null before the first answer
        // and empty when that answer was null or empty.
        if (v.getId() == R.id.tv_table && typhoonDataMap != null && typhoonDataMap.size() > 0) {
            Intent intent = new Intent(this, TyphoonTableActivity.class);
            intent.putExtra("typhoon", typhoonDataMap);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to receive the activity's resume, pause, save and destroy calls, matching
        // the onCreate in initView.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
