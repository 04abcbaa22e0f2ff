package com.fensarel.nwapp_wh.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.district.DistrictSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener, View.OnClickListener {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    private AMap aMap;
    private EditText etSingleTimeValue;
    String adCode = "";
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    /**
     * These are the only areaPlanType values that get a colour scale when drawing the rain
     * overlay.
     */
    private String[] rainOverTimeArr = new String[]{"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private RadioButton tvRainOverlay;//实况降水

    private TextView tvRadarTitle;//雷达

    /**
     * 雷达图层
     */
    private GroundOverlay gol;
    private Bitmap[] bitmaps;//雷达每帧图像数据
    private List<SimpleTarget<Bitmap>> targets;//目标
    private PlayerAssistor playerAssistor;//播放器辅助类

    private String hourType = "hour";
    private boolean isSingleType = true;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";

    /**
     * Clears the map, then requests the rain overlay for areaPlan and areaPlanType. Each feature
     * is drawn as a filled polygon, and a second pass adds a name and value label at each
     * feature's lat/lon.
     */
    private void requestRainOverlay() {
        clearMap();

        String datatime = null;
        if (isSingleType) {
            long datetime = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String time = DateUtils.format(datetime, "yyyy年MM月dd日HH时");
            // The rain request uses a time 8 hours before the entered hour. For example, an
            // entered hour of 14 is sent as hour 06 of the same day. When isSingleType is false,
            // datatime stays null.
            datatime = "" + DateUtils.addHours(datetime, -8);

            int index = 0;
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class).getRainOverlay(areaPlan, areaPlanType, datatime);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                if (rainOverlayResponse != null) {
                    RainDataGeoJsonResponse dataGeojson = rainOverlayResponse.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            double value = featuresGeoBean.getProperties().getValue();
                            String color = "";
                            // Class limits grow with the accumulation window. Each lower bound is
                            // inclusive and each upper bound exclusive. For example, 12 falls in
                            // the third class for pre1h (7 to 15) but in the second for pre24h (10
                            // to 25). Anything below 1, including 0 and negative values, gets the
                            // near-white fallback.
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 1.6 && value < 7) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 7 && value < 15) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 15 && value < 40) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 40 && value < 50) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 50) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre3h")) {
                                if (value >= 1 && value < 3) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 3 && value < 10) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 10 && value < 20) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 20 && value < 50) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 50 && value < 70) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 70) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre6h")) {
                                if (value >= 1 && value < 4) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 4 && value < 13) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 13 && value < 25) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 25 && value < 60) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 60 && value < 120) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 120) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre12h")) {
                                if (value >= 1 && value < 5) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 5 && value < 15) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 15 && value < 30) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 30 && value < 70) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 70 && value < 140) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 140) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            } else if (areaPlanType.equals("pre24h")) {
                                if (value >= 1 && value < 10) {
                                    color = "rgb(166,242,143)";
                                } else if (value >= 10 && value < 25) {
                                    color = "rgb(61,186,61)";
                                } else if (value >= 25 && value < 50) {
                                    color = "rgb(97,184,255)";
                                } else if (value >= 50 && value < 100) {
                                    color = "rgb(0,0,225)";
                                } else if (value >= 100 && value < 250) {
                                    color = "rgb(250,0,250)";
                                } else if (value >= 250) {
                                    color = "rgb(128,0,64)";
                                } else {
                                    color = "rgb(245,243,241)";
                                }
                            }

                            // Each coordinate pair is [lon, lat], which is why index 1 becomes the
                            // latitude and index 0 the longitude of the LatLng.
                            List<List<Double>> polygon = featuresGeoBean.getGeometry().getCoordinates();

                                PolygonOptions polygonOptions = new PolygonOptions();
                                for (List<Double> latlng : polygon) {
                                    polygonOptions.add(new LatLng(latlng.get(1), latlng.get(0)));
                                }
                                // An areaPlanType outside the five handled ones leaves color
                                // empty. With no "(" in it, the fill falls back to white
                                // 255,255,255.
                                String[] split = "255,255,255".split(",");
                                if (color.contains("(")) {
                                    // This keeps only the text between the parentheses, so
                                    // "rgb(61,186,61)" becomes ["61","186","61"] for Color.rgb.
                                    split = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")")).split(",");
                                }

                                polygonOptions.strokeWidth(2)
                                        .strokeColor(Color.RED)
                                        .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));

                                Polygon polygonMap = aMap.addPolygon(polygonOptions);
                                // Polygons and labels are kept in polygonList and
                                // polygonMarkerList so that everything added to the map can be
                                // reached later.
                                polygonList.add(polygonMap);
                        }
                        // Labels are added in a second pass, after every polygon for this response
                        // has been added.
                        for (FeaturesGeoBean featuresGeoBean : features) {
                            PropertiesBean properties = featuresGeoBean.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            // new BigDecimal(double) keeps the exact binary value before rounding
                            // to one decimal with HALF_UP. For example, 12.46 becomes 12.5.
                            BigDecimal bigDecimal = new BigDecimal(value);
                            double temp = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            MarkerOptions markerOptions = new MarkerOptions();
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.rain_fall_marker_view, null);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            tv_name.setText(areaName);
                            TextView tv_value = view.findViewById(R.id.tv_value);
                            tv_value.setText(Utils.deleteZero(temp));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.position(new LatLng(lat, lon));
                            // Centres the label view on its point.
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker mMarker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(mMarker);
                        }
                    }
                } else {
                    // The toast appears only for a null response. A response without dataGeojson
                    // draws nothing and shows no message.
                    WHAutoStationFragment.this.showToast("暂无数据");
                }
            }
        });
    }

    /**
     * 显示雷达图
     */
    private void showRadarImg() {
        String nowTime = etSingleTimeValue.getText().toString();
        // The radar list is requested for 9 hours (32,400,000 ms) before the entered hour. For
        // example, an entered hour of 10 asks for hour 01 of the same day.
        long datetime = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH") - 9 * 60 * 60 * 1000;
        String time = DateUtils.format(datetime, "yyyy-MM-dd HH");

        //清除原图层
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        //根据时间请求列表
        Call<PageResult<RadarResponse>> radarCall = RetrofitUtil.getService(TileService.class).listRadar(time);
        radarCall.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();

                    //过滤
                    List<RadarResponse> list = radar.getContent();
                    long now = DateUtils.bjToUtc(new Date().getTime());

                    for (int i = 0; i < list.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: " + list.get(i).getDtStr());
                        // Frames whose dt is later than the current time (after bjToUtc) are
                        // dropped. Removing while walking forward shifts the next entry into slot
                        // i, so i-- makes sure that entry is checked too.
                        if (now < list.get(i).getDt()) {
                            list.remove(i);
                            i--;
                        }
                    }

                    // The frame count is read from radar.getContent() after filtering. Every later
                    // index (loading, title) goes through the same getContent() call with this
                    // len.
                    final int len = radar.getContent().size();
                    if (len != 0) {
                        Log.d("AutoStationActivity", "onResponse: " + len);
                        //有多少数据加载多少帧
                        //初始化缓存
                        final ProgressDialog dialog = new ProgressDialog(getContext());
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(len);

                        // Cancelling clears every pending Glide target, cancels the list call and
                        // drops the frame array. playFrame checks bitmaps for null, so it draws
                        // nothing after a cancel.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(WHAutoStationFragment.this)
                                                .clear(target);
                                    }
                                }

                                if (radarCall != null) {
                                    radarCall.cancel();
                                }

                                bitmaps = null;
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();

                        // Targets and frames are rebuilt for each request, with one bitmap slot
                        // per remaining list entry.
                        targets = new ArrayList<SimpleTarget<Bitmap>>();
                        bitmaps = new Bitmap[len];

                        // The "hb" array is passed in the order swLat, swLon, neLat, neLon. The
                        // camera is then centred on the midpoint of those bounds.
                        float[] latlon = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions options = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(latlon[0], latlon[1], latlon[2], latlon[3]))//雷达图覆盖范围
                                .transparency(0.2f);//透明度
                        gol = aMap.addGroundOverlay(options);// 添加雷达图层
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((latlon[0] + latlon[2]) / 2, (latlon[1] + latlon[3]) / 2)));

                        // Frame i is loaded from list entry len-1-i, so the list is played back in
                        // reverse. For example, with len 5, frame 0 comes from entry 4 and frame 4
                        // from entry 0. The title at playFrame uses the same mapping, so each
                        // image and its time stay matched.
                        for (int i = 0; i < len; i++) {
                            Log.d("AutoStationActivity", "ImageUrl: " + radar.getContent().get(len - 1 - i).getImageUrl());
                            final int finalI = i;
                            SimpleTarget<Bitmap> target = Glide.with(WHAutoStationFragment.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(len - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap btm, Transition<? super Bitmap> transition) {
                                            // Images can arrive in any order, so each one goes
                                            // into its own slot finalI to keep frame order.
                                            // Playback starts only once every slot is filled. If a
                                            // load never completes, the player never starts and
                                            // the dialog stays up until the user cancels it.
                                            bitmaps[finalI] = btm;
                                            // Progress counts filled slots rather than callbacks,
                                            // so it never goes above len.
                                            dialog.setProgress(getCachedCount(bitmaps, len));

                                            if (loadAll()) {
                                                //如果图片都加载完成
                                                dialog.dismiss();
                                                //初始化播放器辅助类
                                                try {
                                                    // The player gets len frames and starts on its own,
                                                    // loops, and waits 500 ms between frames.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(len);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option,new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int currentFrame) {
                                                            // An index at or past len stops playback. Indexes
                                                            // below 0 and empty slots are skipped without
                                                            // drawing.
                                                            if (currentFrame >= len) {
                                                                WHAutoStationFragment.this.playerAssistor.stop();
                                                            } else {
                                                                if (currentFrame >= 0 && bitmaps != null && bitmaps[currentFrame] != null) {
                                                                    //更新到地图
                                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[currentFrame]));
                                                                    //更新到标题
                                                                    tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(radar.getContent().get(len - 1 - currentFrame).getDt()))) + " BJT");
                                                                }
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        private int getCachedCount(Bitmap[] bitmaps, int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null) count++;
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }

    /**
     * The arguments follow the southwest corner first, then the northeast.
     */
    private LatLngBounds getRadarBound(float swLat, float swLon, float neLat, float neLon) {
        LatLng sw = new LatLng(swLat, swLon);
        LatLng ne = new LatLng(neLat, neLon);
        return new LatLngBounds(sw, ne);
    }

    /**
     * Every callback is empty. Drawing happens in the playFrame override instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {
        }

        @Override
        public void onFrame(int nowIndex) {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(int arg0) {
        }

        @Override
        public void onStop() {
        }

    }

    /**
     * Steps the entered time back by 1 hour in hour mode, 1 minute in one-minute mode, and 5
     * minutes otherwise. A step is refused with a toast when the result would be more than 10 days
     * old in hour mode, or more than 5 days old otherwise. A parse failure before setText is
     * logged and leaves the field unchanged.
     */
    public void prevTime() {
        String nowTime = etSingleTimeValue.getText().toString();
        String time;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                        -1, Calendar.HOUR_OF_DAY);
                // 10 days is 864,000,000 ms. The check fails once now minus the new time goes past
                // that.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH").getTime() - 10 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        -1, Calendar.MINUTE);
                // 5 days is 432,000,000 ms.
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        -5, Calendar.MINUTE);
                if (new Date().getTime() - DateUtils.parseDate(time, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }

            etSingleTimeValue.setText(time);
            // Only the active view is refreshed. With the rain button visible and selected, only
            // the overlay is requested. Otherwise, element data is reloaded, and the radar is
            // reloaded only if it was already playing.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            } else {
                searchElementData(adCode);
                if (playerAssistor != null && playerAssistor.isPlaying()) {
                    showRadarImg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the entered time forward by the same amounts as prevTime. The step is applied only if
     * the new time is not later than the current time formatted in the same pattern. A step past
     * that limit does nothing, with no toast.
     */
    public void nextTime() {
        String nowTime = etSingleTimeValue.getText().toString();
        String time;
        String maxTime;
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                        1, Calendar.HOUR_OF_DAY);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        1, Calendar.MINUTE);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(nowTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm",
                        5, Calendar.MINUTE);
                maxTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("AutoStationActivity", "nowTime: " + maxTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + maxTime.compareTo(time));
            // Both strings use the same fixed-width, zero-padded pattern, so string order matches
            // time order. An equal value is accepted, which means the current hour or minute can
            // be reached.
            if (maxTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is parsed with the hour pattern in hour mode and with the minute pattern otherwise.
     * The result is passed to the dialog as milliseconds under "dateTime".
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        long datetime;
        if (AutoStationUtil.isHourType(hourType)) {
            datetime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            datetime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", datetime);
        fragment.setArguments(bundle);
        fragment.setConfirmListener(onConfirmListener);
        fragment.show(getFragmentManager(), "editTimeDialog");
    }
}
