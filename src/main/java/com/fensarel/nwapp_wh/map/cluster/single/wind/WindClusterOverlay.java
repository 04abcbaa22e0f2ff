/*
 * Turns each wind station item into a map marker icon for the clustered overlay. getBitmapDes
 * picks a warn or normal wind-bar image from assets by speed and level, rotates it to the wind
 * direction, and puts it in an inflated marker view that BitmapDescriptorFactory.fromView renders.
 * The item's type selects the layout, and the overlay-wide isShowName flag decides whether a name
 * label is shown. An unreadable asset gives a null bitmap that is passed along, so a marker is
 * still built.
 */
package com.fensarel.nwapp_wh.map.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 创建自定义的风标聚合类
 */
public class WindClusterOverlay extends ElementClusterOverlay<WindElementItem> {

    /**
     * Set once in the constructor and applied to every item's marker alike, not per item.
     */
    private boolean isShowName;
    /**
     * Speeds at or above this value take the image from wind/warn/ instead of wind/normal/; a
     * speed of exactly 8 counts as warn.
     */
    private static final float WARN_WIND_SPEED = 8;//预警风速
    private AssetManager assetManager;

    /**
     * isShowName is unboxed into the primitive field, so passing null throws a
     * NullPointerException here.
     */
    public WindClusterOverlay(AMap amap, List<WindElementItem> windElementItems, int clusterSize, Context context, Boolean isShowName) {
        super(amap, windElementItems, clusterSize, context);
        assetManager = context.getAssets();
        this.isShowName = isShowName;
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementItem clusterItem) {
        int level = Utils.getWindBarLevel(clusterItem.getWindSpeed());
        boolean isArmy = clusterItem.isArmy();
        String type = clusterItem.getType();
        // A null or empty type goes to the plain-layout overload, and any other type goes to the
        // type-chosen layout. For example, speed 9.5 with bar level L loads wind/warn/L.png, and
        // speed 5 loads wind/normal/L.png.
        if (TextUtils.isEmpty(type)) {
            return BitmapDescriptorFactory.fromView(getMarkerView(clusterItem.getSurfData().getName(),
                    rotateBitmap(getImageFromAssetsFile("wind/" + (clusterItem.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png"), clusterItem.getWindDirection()), clusterItem.getWindSpeed()));
        } else {
            return BitmapDescriptorFactory.fromView(getMarkerView(clusterItem.getSurfData().getName(),
                    rotateBitmap(getImageFromAssetsFile("wind/" + (clusterItem.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png"), clusterItem.getWindDirection()), type,isArmy));
        }
    }

    private View getMarkerView(String stationNAme, Bitmap bitmap, String type, boolean isArmy) {
        View markerView;
        // Type "1" uses the star layout with an optional name label, and "19" uses the trangint
        // layout with no name set. Any other value falls back to the plain wind layout.
        if ("1".equals(type)) {
            markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_star_marker, null);
            TextView textView = markerView.findViewById(R.id.tv_station_name);
            if (isShowName) {
                textView.setText(stationNAme);
                textView.setVisibility(View.VISIBLE);
            }
        } else if ("19".equals(type)) {
            if(isArmy){
                markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
            }else{
                markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
            }
        } else {
            markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
            TextView textView = markerView.findViewById(R.id.tv_station_name);
            if (isShowName) {
                textView.setText(stationNAme);
                textView.setVisibility(View.VISIBLE);
            }
        }
        ImageView windImage = markerView.findViewById(R.id.iv_wind);
        windImage.setImageBitmap(bitmap);
        return markerView;
    }

    private View getMarkerView(String stationNAme, Bitmap bitmap, float windSpeed) {
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        TextView textView = markerView.findViewById(R.id.tv_station_name);
        if (isShowName) {
            textView.setText(stationNAme);
            textView.setVisibility(View.VISIBLE);
        }
        ImageView windImage = markerView.findViewById(R.id.iv_wind);
        // A null bitmap is skipped, so the ImageView keeps whatever the layout defines.
        if (bitmap != null) {
            windImage.setImageBitmap(bitmap);
        }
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
        // A failed asset load arrives here as null and is returned as is.
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degrees);
        // Rotating Bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mtx, false);
        // createBitmap can return the source itself when no transform is needed, as with 0
        // degrees, and recycling it would leave the returned bitmap unusable. The source is
        // therefore recycled only when a distinct copy was made.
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
        // Stays null if the asset is missing, unreadable or can't be decoded.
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
