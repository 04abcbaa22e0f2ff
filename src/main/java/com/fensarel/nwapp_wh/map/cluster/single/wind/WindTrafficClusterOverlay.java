/*
 * Builds marker icons for clustered traffic wind stations. getBitmapDes loads a warn or normal
 * wind-bar image from assets by speed, rotates it to the wind direction and renders it through an
 * inflated wind marker view. When the item has station data, name and number labels are filled and
 * shown or hidden by the item's own flags; without it only the arrow image appears. Asset load
 * failures give a null bitmap that flows through to the ImageView.
 */
package com.fensarel.nwapp_wh.map.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.map.cluster.single.ElementTrafficClusterOverlay;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Typed on WindElementTrafficItem so getBitmapDes receives items that carry speed, direction and
 * per-item show flags.
 */
public class WindTrafficClusterOverlay extends ElementTrafficClusterOverlay<WindElementTrafficItem> {
    /**
     * Speeds of 8 or more pick wind/warn/ and lower ones wind/normal/, the same threshold as
     * WindClusterOverlay.
     */
    private static final float WARN_WIND_SPEED = 8;//预警风速
    private AssetManager assetManager;

    public WindTrafficClusterOverlay(AMap amap, List<WindElementTrafficItem> windElementItems, int clusterSize, Context context) {
        super(amap, windElementItems, clusterSize, context);
        assetManager = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementTrafficItem clusterItem) {
        int level = Utils.getWindBarLevel(clusterItem.getWindSpeed());
        TrafficSingleData surfData = clusterItem.getSurfData();
        // With no station data there is nothing to label, so the image-only marker is used. Both
        // branches build the asset path the same way; for example, speed 12 at bar level L gives
        // wind/warn/L.png.
        if (surfData != null) {
            String stationName = clusterItem.getSurfData().getName();
            String stationNum = clusterItem.getSurfData().getSid();
            return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (clusterItem.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png"), clusterItem.getWindDirection()), stationName, stationNum, clusterItem.isShowStationName(), clusterItem.isShowStationNum()));
        } else {
            return BitmapDescriptorFactory.fromView(getMarkerView(rotateBitmap(getImageFromAssetsFile("wind/" + (clusterItem.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png"), clusterItem.getWindDirection())));
        }

    }

    private View getMarkerView(Bitmap bitmap, String stationNAme, String stationNum, boolean isShowStationName, boolean isShowStationNum) {
        View markerView;
        markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);

        ImageView windImage = markerView.findViewById(R.id.iv_wind);
        windImage.setImageBitmap(bitmap);
        TextView textViewName = markerView.findViewById(R.id.tv_station_name);
        TextView textViewNum = markerView.findViewById(R.id.tv_station_num);
        // The text is set even for a hidden label. Both visibility states are set explicitly in
        // each case, so the result does not depend on the layout's defaults.
        textViewName.setText(stationNAme);
        textViewNum.setText(stationNum);
        if (isShowStationName) {//是否显示名字
            textViewName.setVisibility(View.VISIBLE);
        } else {
            textViewName.setVisibility(View.GONE);
        }
        if (isShowStationNum) {//是否显示站号
            textViewNum.setVisibility(View.VISIBLE);
        } else {
            textViewNum.setVisibility(View.GONE);
        }
        return markerView;
    }

    private View getMarkerView(Bitmap bitmap) {
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        ImageView iv_rain = markerView.findViewById(R.id.iv_wind);
        // A null bitmap from a failed asset load just clears the image.
        iv_rain.setImageBitmap(bitmap);
        return markerView;
    }


    /**
     * 根据角度旋转Bitmap
     *
     * @param bitmap  指定的Bitmap
     * @param degrees 旋转的角度
     * @return 新的旋转后的Bitmap
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degrees);
        // Rotating Bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, false);
        // Returning early when createBitmap gave back the source itself keeps the returned bitmap
        // from being recycled.
        if (rotatedBitmap.equals(bitmap)) {
            return rotatedBitmap;
        }
        bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * 从本地Assets文件夹里读取图片
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset can't be opened or decoded.
        Bitmap image = null;
        try {
            InputStream is = assetManager.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
