/*
 * Static helpers for a weather-and-map Android app: screen and status-bar sizes, network and
 * double-click checks, wind and weather-code conversions to labels and drawables, blurred
 * backgrounds, custom AMap styles, asset copying, GPS coordinate conversion and trimming of number
 * text. The cached screen size and the last accepted click time are static, so they persist across
 * calls for the whole process. A weather code goes through getWeatherType to a drawable id, then
 * through Glide's blur into the activity. The map-style methods only take effect once the style
 * files exist on external storage, for example after copyFromAssetsToSdcard writes them.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.UUID;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Utils {
    /**
     * A single mutable Point handed to every caller of getScreenSize. It starts at 0x0 and is
     * overwritten only when a measurement is larger in width or height.
     */
    private final static Point screenSize = new Point();
    static private int statusBarHeight = 0;
    /**
     * Two clicks closer together than this many milliseconds count as one fast double click.
     */
    private static final int SPACE_TIME = 500;
    /**
     * Elapsed-realtime stamp of the last accepted click, shared by all callers.
     */
    private static long mLastClickTime = 0;

    /**
     * Returns the cached Point whenever the activity, window manager, display or metrics are
     * unavailable, so callers may receive 0x0 before any successful measurement.
     */
    public static Point getScreenSize(final AppCompatActivity context) {
        if (context == null) {
            return screenSize;
        }
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return screenSize;
        }
        final Display display = wm.getDefaultDisplay();
        if (display == null) {
            return screenSize;
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        final int w = displayMetrics.widthPixels;
        final int h = displayMetrics.heightPixels;
        // A zero or negative area means the metrics are unusable, so the cache is kept.
        if (w * h <= 0) {
            return screenSize;
        }
        // Example: with 1080x1920 cached, 1080x1800 is ignored, but a rotated 1920x1080 has a
        // larger width and replaces both values.
        if (w <= screenSize.x && h <= screenSize.y) {
            return screenSize;
        }
        screenSize.set(w, h);
        return screenSize;
    }


    /**
     * The context must be an AppCompatActivity because of the cast below. The top of the window's
     * visible frame is tried first. If it is not positive, the platform dimension
     * "status_bar_height" is used instead. If that lookup throws, the frame top is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = -1;
        Rect localRect = new Rect();
        ((AppCompatActivity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (statusHeight > 0) {
            return statusHeight;
        }
        try {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = res.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Rounds half up to the given number of decimals (1 when null), e.g. 3.14159f with null gives
     * 3.1. The BigDecimal is built from the float's exact binary value.
     */
    public static float formatValue(float val, Integer digits) {
        if (digits == null) {
            digits = 1;
        }
        BigDecimal decimal = new BigDecimal(val);
        return decimal.setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 判断网络是否连接
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象(包括对WiFi,net等连接的管理)
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * Example: a click at 1000 ms returns false and is stored. A click at 1300 returns true and is
     * not stored. A click at 1600 is 600 ms after 1000, so it returns false. Rejected clicks never
     * move the reference time.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - mLastClickTime <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Halves the value and rounds half up: 5 gives 2.5, which becomes 3, and 4.9 gives 2.45, which
     * becomes 2.
     */
    public static int getWindBarLevel(float value){
        return Math.round(value / 2);
    }

    /*
    * 根据角度求方位
    * */
    public static String getWindDirection(double angle){
        String[] directions = {"北","东北","东","东南","南","西南","西","西北"};
        // Each of the 8 sectors is 45° wide and centred on its direction. Adding 0.5 rounds to the
        // nearest sector, and % 8 wraps the top back to north. Example: 100° gives 2.72, floored
        // to 2, which is east. 350° gives 8.28, floored to 8, which wraps to 0, north.
        int index = (int) (Math.floor((angle / 45) + 0.5) % 8);
        return directions[index]+"风";
    }

    /**
     * Maps the raw code to a category through getWeatherType, then chooses the matching background
     * drawable.
     */
    public static int getBackgroudByWeatherCode(int wetherCode){
        int weatherType = Utils.getWeatherType(wetherCode);
        switch (weatherType) {
            case 0:
                return R.drawable.weather_bg_sunshine;
            case 1:
                return R.drawable.weather_bg_rain;
            case 3:
                return R.drawable.weather_bg_cloudy;
            case 4:
                return R.drawable.weather_bg_overcast;
            case 2:
                return R.drawable.weather_bg_snow;
            case 5:
                return R.drawable.weather_bg_fog;
            case 6:
                return R.drawable.weather_bg_haze;
            case 7:
                return R.drawable.weather_bg_dust;
            default:
                return 0;
        }
    }

    public static void setGSBackgroudByWeatherCode(BaseActivity context, int weatherCode){
        setGSBackground(context, Utils.getBackgroudByWeatherCode(weatherCode));
    }

    /**
     * Loads the drawable with a blur of radius 20. The activity's background is set in the
     * callback, so it appears only after Glide finishes loading.
     */
    public static void setGSBackground(BaseActivity context, final int resId){
        Glide.with(context).load(resId)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(20)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // getCurrent passes on the drawable's current state rather than the
                        // container.
                        context.setBackGround(resource.getCurrent());
                    }
                });
    }

    /**
     * 设置自定义地图样式
     *
     * @param aMap
     */
    public static void applyCustomMapStyle(AMap aMap) {
        // The style files live on external storage, so the style is applied only if the file has
        // already been placed there.
        applyCustomMapStyle(aMap, CUSTOM_MAP_STYLE_PATH);
    }

    public static void applyCustomTrafficMapStyle(AMap aMap) {
        applyCustomMapStyle(aMap, CUSTOM_TRAFFICE_MAP_STYLE_PATH);
    }

    public static void applyCustomArmyMapStyle(AMap aMap) {
        applyCustomMapStyle(aMap, CUSTOM_ARMY_MAP_STYLE_PATH);
    }

    public static void applyCustomMapStyle(AMap aMap, String styleFile) {
        //如果样本数据存在才设置该样本
        File styleDataFile = new File(styleFile);
        // A missing file is skipped silently and the map keeps its default style.
        if (styleDataFile.exists()) {
            aMap.setCustomMapStyle(new CustomMapStyleOptions()
                    .setEnable(true)
                    .setStyleDataPath(styleFile));
        }
    }

    /**
     * All three paths are resolved once, when the class loads, from the external storage root.
     */
    public static final String CUSTOM_MAP_STYLE_PATH = Environment.getExternalStorageDirectory() + "/" + "nwapp_wh" + "/custom_config/style.data";
    public static final String CUSTOM_TRAFFICE_MAP_STYLE_PATH = Environment.getExternalStorageDirectory() + "/" + "nwapp_wh" + "/custom_config/style_traffic.data";
    public static final String CUSTOM_ARMY_MAP_STYLE_PATH = Environment.getExternalStorageDirectory() + "/" + "nwapp_wh" + "/custom_config/style_army.data";

    /**
     * 读取设备UUID，没有则生成，并同步保存到SP与缓存目录文件
     *
     * @param context
     * @return
     */
    public static String getDeviceUuid(Context context) {
        // The UUID is kept in two places, SharedPreferences and a text file in the app cache
        // directory. Either copy is used to restore the other.
        File cacheFolder = new File(context.getCacheDir() + "/" + "nwapp_wh" + "/custom_config/uuid");
        File cacheFile = new File(context.getCacheDir() + "/" + "nwapp_wh" + "/custom_config/uuid/test.txt");
        String uuid = SpUtil.getMyUuid(MyApplication.getContext());
        // Three cases: SP is empty but the file exists, so the file is read into SP. Both are
        // empty, so a new UUID is written to both. SP has a value but the file is gone, so the
        // file is rewritten from SP.
        if (TextUtils.isEmpty(uuid)) {
            //若sp存储没有UUID
            if (cacheFile.exists()) {
                //缓存文件存在
                //读取文件内容
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
                    // Only the first line of the file is taken as the UUID.
                    uuid = reader.readLine();
                    SpUtil.saveUuid(MyApplication.getContext(), uuid);
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Any file error makes the method return null instead of a UUID.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                //创建UUID，并保存进文件
                PrintWriter printWriter = null;
                try {
                    if (!cacheFolder.exists()) {
                        cacheFolder.mkdirs();
                    }
                    printWriter = new PrintWriter(cacheFile);
                    // A random UUID with its dashes stripped, leaving 32 hex characters.
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    printWriter.write(uuid);
                    printWriter.close();
                    SpUtil.saveUuid(MyApplication.getContext(), uuid);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            //若sp缓存存在
            //判断UUID文件是否存在
            if (!cacheFile.exists()) {
                //保存uuid进入文件
                PrintWriter printWriter = null;
                try {
                    if (!cacheFolder.exists()) {
                        cacheFolder.mkdirs();
                    }
                    // PrintWriter creates the file or truncates it. The parent folder must exist
                    // first, which is why mkdirs runs above.
                    printWriter = new PrintWriter(cacheFile);
                    printWriter.write(uuid);
                    printWriter.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return uuid;
    }

    /**
     * With isCover false, an existing target file is left alone. Otherwise the asset is copied
     * over it. Errors are only logged, so callers cannot tell whether the copy succeeded.
     */
    public static void copyFromAssetsToSdcard(boolean isCover, String path, String sdcardPath) {
        File file = new File(sdcardPath);
        if (!isCover && file.exists()) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = MyApplication.getContext().getResources().getAssets().open(path);
            file = new File(sdcardPath);
            // Creates any missing parent directories so the output stream can open the file.
            file.getParentFile().mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((byteCount = is.read(buffer, 0, buffer.length)) >= 0) {
                fos.write(buffer, 0, byteCount);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, each in its own try, so a failure closing one still
            // lets the other close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static LatLng convertLatLng(Context context, double lat, double lng) {
        return convertLatLng(context, new LatLng(lat, lng));
    }

    public static LatLng convertLatLng(Context context, LatLng latLng) {
        // Treats the input as raw GPS coordinates and converts them into the coordinate system
        // used by the AMap SDK.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            converter.coord(new DPoint(latLng.latitude, latLng.longitude));
            DPoint desLatLng = converter.convert();
            latLng = new LatLng(desLatLng.getLatitude(), desLatLng.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If conversion throws, the original coordinates are returned unchanged.
        return latLng;
    }

    /**
     * Drops a trailing ".0" from the float's text: 25.0 becomes "25", and 25.5 stays "25.5".
     */
    public static String deleteZero(Float f) {
        String result = ""+f;
        if (result.endsWith(".0")) {
            result = result.substring(0, result.indexOf(".0"));
        }
        return result;
    }

    public static String deleteWindZero(Float f) {
        String result = ""+f;
        // Values above 10000 mean calm and return that label. Otherwise the trimmed number gets a
        // degree sign, e.g. 90.0 becomes "90°".
        if (f>10000){
          return "静风";
        }
        if (result.endsWith(".0")) {
            result = result.substring(0, result.indexOf(".0"));
        }
        return result+"°";
    }


    public static String deleteZero(double lat) {
        String res = ""+lat;
        if (res.endsWith(".0")){
            res = res.substring(0,res.indexOf(".0"));
        }
        return res;
    }

    /**
     * Cuts everything from the decimal point on, truncating toward zero: 12.9 becomes "12", and
     * -3.7 becomes "-3".
     */
    public static String deleteZeroNew(double lat) {
        String res = ""+lat;
        if (res.contains(".")){
            res = res.substring(0,res.indexOf("."));
        }
        return res;
    }

    public static String deleteZero(String lat) {
        String res = lat;
        // Cuts at the first ".0": "12.00" becomes "12" and "10.0" becomes "10". "12.05" ends with
        // neither suffix and stays as it is.
        if (res.endsWith(".0") || res.endsWith(".00")){
            res = res.substring(0,res.indexOf(".0"));
        }
        return res;
    }

    /**
     * 将接口中返回的天气的详情类型，转换成背景的分类类型
     * (0晴 1雨 2雪 3多云 4阴 5雾 6霾 7沙尘)
     * @param weatherType
     * @return
     */
    public static int getWeatherType(int weatherType) {

        // Codes 3–12 and 21–25 are rain, 13–17 and 26–28 are snow, 18 is fog, 53 is haze, and 20,
        // 30 and 31 are dust. Any other code, such as 19 or 29, falls through to sunshine, 0.
        if (weatherType == 0) {
            return 0;
        } else if (weatherType == 1) {
            return 3;
        } else if (weatherType == 2) {
            return 4;
        } else if ((weatherType >= 3 && weatherType <= 12) || (weatherType >= 21 && weatherType <= 25)) {
            return 1;
        } else if ((weatherType >= 13 && weatherType <= 17) || (weatherType >= 26 && weatherType <= 28)) {
            return 2;
        } else if (weatherType == 18) {
            return 5;
        } else if (weatherType == 53){
            return 6;
        } else if (weatherType == 20 || weatherType == 30 || weatherType == 31) {
            return 7;
        } else {
            return 0;
        }

    }

    /**
     * 根据风向角度获取对应箭头
     * @param windValue
     * @return
     */
    public static int getWindDirectionResource(float windValue){
        // Exact angles 0/360, 90, 180 and 270 get the cardinal arrows. The open ranges between
        // them get the diagonal arrows, e.g. 45° or 89.9° gives north-east.
        if (windValue == 0 || windValue == 360){
            return R.drawable.wind_north;
        } else if (windValue > 0 && windValue < 90){
            return R.drawable.wind_north_east;
        } else if (windValue == 90){
            return R.drawable.wind_east;
        } else if (windValue > 90 && windValue < 180){
            return R.drawable.wind_south_east;
        } else if (windValue == 180){
            return R.drawable.wind_south;
        } else if (windValue > 180 && windValue < 270){
            return R.drawable.wind_south_west;
        } else if (windValue == 270){
            return R.drawable.wind_west;
        } else if (windValue > 270 && windValue < 360){
            return R.drawable.wind_north_west;
        } else {
            // Angles outside 0–360, such as negative ones, and NaN all fall through to the south
            // arrow.
            return R.drawable.wind_south;
        }
    }

    /**
     * 将风速转换成风级(等级区间为：静风，1级，2级..18级..)
     * @param windSpeed
     * @return
     */
    public static String windSpeedToLevelStr(float windSpeed){
        // Speeds above 999 are treated as having no reading and show a dash level.
        if (windSpeed > 999){
            return "-级";
        }

        // Each branch tests an upper bound, checked in ascending order, so the first bound the
        // speed does not exceed sets the level. Example: 5.0 passes 3.3 but not 5.4, giving level
        // 3. Float and double literals are mixed, and the float is widened for the double
        // comparisons.
        if(windSpeed<=0.2f){
            return "静风";
        } else if (windSpeed <= 1.5) {
            return "1级";
        } else if (windSpeed <= 3.3) {
            return "2级";
        } else if (windSpeed <= 5.4f) {
            return "3级";
        } else if (windSpeed <= 7.9f) {
            return "4级";
        } else if (windSpeed <= 10.7) {
            return "5级";
        } else if (windSpeed <= 13.8f) {
            return "6级";
        } else if (windSpeed <= 17.1f) {
            return "7级";
        } else if (windSpeed <= 20.7f) {
            return "8级";
        } else if (windSpeed <= 24.4) {
            return "9级";
        } else if (windSpeed <= 28.4) {
            return "10级";
        } else if (windSpeed <= 32.6) {
            return "11级";
        } else if (windSpeed <= 36.9f) {
            return "12级";
        } else if (windSpeed <= 41.4f) {
            return "13级";
        } else if (windSpeed <= 46.1) {
            return "14级";
        } else if (windSpeed <= 50.9f) {
            return "15级";
        } else if (windSpeed <= 56.0) {
            return "16级";
        } else if (windSpeed <= 61.2f) {
            return "17级";
        } else if (windSpeed > 61.2f) {
            return "18级";
        }
        // Reached only for NaN, because every other value is either at most 61.2f or above it.
        return "-级";
    }
}
