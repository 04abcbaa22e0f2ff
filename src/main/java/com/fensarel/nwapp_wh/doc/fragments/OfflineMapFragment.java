/*
 * Displays a locally saved image stretched over a fixed rectangle on an AMap map. initView creates
 * the map and moves the camera to the bounds read from AutoStationUtil.lonlatMap under "hb". It
 * then lays the image decoded from the path argument over those same bounds at 0.2 transparency.
 * The lifecycle overrides forward resume, pause and destroy to the MapView.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;

/**
 * Shows a saved radar mosaic (a PNG of the whole province, from the local collection) laid over
 * the map at the province's bounds.
 */
public class OfflineMapFragment extends BaseProductFragment {

    private MapView mapView;
    private AMap aMap;

    @Override
    protected void initView() {
        super.initView();
        mapView = $(R.id.map_offline);
        // MapView needs onCreate before getMap; no saved state is passed.
        mapView.onCreate(null);
        aMap = mapView.getMap();

        float[] hb = AutoStationUtil.lonlatMap.get("hb");
        // The array is read as south-west latitude and longitude, then north-east latitude and
        // longitude, so it must hold at least four values.
        LatLngBounds bounds = new LatLngBounds(new LatLng(hb[0], hb[1]), new LatLng(hb[2], hb[3]));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));

        // A null path and a file that can't be decoded both end at the toast, leaving the map
        // framed on the bounds with no overlay.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast("没有找到相应的文件");
            return;
        }
        aMap.addGroundOverlay(new GroundOverlayOptions()
                .anchor(0.5f, 0.5f)
                .transparency(0.2f)
                .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                .positionFromBounds(bounds));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_offline_map;
    }
}
