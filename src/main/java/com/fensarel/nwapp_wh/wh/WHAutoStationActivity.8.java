package com.fensarel.nwapp_wh.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private RadioButton tvRainOverlay;
    private AMap aMap;

    String adCode = "";
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    private EditText etSingleTimeValue;
    private String hourType = "hour";
    private boolean isSingleType = true;
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";
    private TextView tvRadarTitle;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

    private GroundOverlay gol;
    private PlayerAssistor playerAssistor;
    private List<SimpleTarget<Bitmap>> targets;
    private Bitmap[] bitmaps;

    private void requestRainOverlay(){
        clearMap();
        String nt = null;
        if (isSingleType){
            // The field must hold "yyyy-MM-dd HH" here. The formatted text and the time sent to
            // the server both come from this one parsed value.
            long dateLong = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String format = DateUtils.format(dateLong, "yyyy年MM月dd日HH时");
            // nt is the chosen hour minus 8 hours, sent as epoch milliseconds. Outside single-time
            // mode it stays null and is passed as null.
            nt = "" + DateUtils.addHours(dateLong, -8);
            int j = 0;
            // If areaPlanType matches no entry, j stays 0 and the subtitle shows the 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i++) {
                if (rainOverTimeArr[i].equals(areaPlanType)){
                    j = i;
                    break;
                }
            }
            subtitle.setText(format + "BJT\n" + rainOverTimeStrArr[j]);
        }

        Call<RainOverlayResponse> call = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, nt);
        call.enqueue(new DefaultCallBack<RainOverlayResponse>() {
            @Override
            protected void onSuccess(RainOverlayResponse data) {
                // A null body shows the no-data toast. A body without dataGeojson returns
                // silently.
                if (data == null) {
                    WHAutoStationActivity.this.showToast("暂无数据");
                    return;
                }
                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                if (dataGeojson == null)return;
                List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                for (FeaturesGeoBean bean : features) {
                    double value = bean.getProperties().getValue();
                    String rgb;
                    // Each plan type has six bands with inclusive lower bounds and exclusive upper
                    // bounds. Values below 1, including negatives and NaN, fall to the off-white
                    // else branch. For pre1h, 1.6 lands in the second band and 50 lands in the top
                    // band. areaPlanType is read when the response arrives, not when the request
                    // was sent.
                    if (areaPlanType.equals("pre1h")) {
                        if (value >= 1 && value < 1.6) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 1.6 && value < 7) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 7 && value < 15) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 15 && value < 40) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 40 && value < 50) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 50) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre3h")) {
                        if (value >= 1 && value < 3) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 3 && value < 10) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 10 && value < 20) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 20 && value < 50) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 50 && value < 70) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 70) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre6h")) {
                        if (value >= 1 && value < 4) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 4 && value < 13) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 13 && value < 25) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 25 && value < 60) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 60 && value < 120) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 120) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre12h")) {
                        if (value >= 1 && value < 5) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 5 && value < 15) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 15 && value < 30) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 30 && value < 70) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 70 && value < 140) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 140) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else if (areaPlanType.equals("pre24h")) {
                        if (value >= 1 && value < 10) {
                            rgb = "rgb(166,242,143)";
                        } else if (value >= 10 && value < 25) {
                            rgb = "rgb(61,186,61)";
                        } else if (value >= 25 && value < 50) {
                            rgb = "rgb(97,184,255)";
                        } else if (value >= 50 && value < 100) {
                            rgb = "rgb(0,0,225)";
                        } else if (value >= 100 && value < 250) {
                            rgb = "rgb(250,0,250)";
                        } else if (value >= 250) {
                            rgb = "rgb(128,0,64)";
                        } else {
                            rgb = "rgb(245,243,241)";
                        }
                    } else {
                        rgb =  "";
                    }

                    List<List<Double>> coordinates = bean.getGeometry().getCoordinates();
                    PolygonOptions polygonOverlay = new PolygonOptions();
                    for (List<Double> coordinate : coordinates) {
                        // Each coordinate pair is ordered longitude then latitude, so index 1 goes
                        // first into LatLng(lat, lng).
                        polygonOverlay.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                    }
                    // This extracts the numbers from the colour string, so "rgb(61,186,61)"
                    // becomes "61,186,61" and parses to three ints. An unknown plan type leaves
                    // rgb as "", which falls back to white "255,255,255".
                    rgb = rgb.contains("(") ? rgb.substring(rgb.indexOf("(")+1,rgb.lastIndexOf(")")):"255,255,255";
                    String[] rgbs = rgb.split(",");
                    polygonOverlay.strokeWidth(2)
                            .strokeColor(Color.RED)
                            .fillColor(Color.rgb(Integer.parseInt(rgbs[0]),Integer.parseInt(rgbs[1]),Integer.parseInt(rgbs[2])));
                    Polygon polygon = aMap.addPolygon(polygonOverlay);
                    polygonList.add(polygon);
                }

                // Area labels are built in a second pass after all polygons exist. Each label is
                // centred on the area's own lat/lon rather than on the polygon outline.
                for (FeaturesGeoBean bean : features) {
                    PropertiesBean properties = bean.getProperties();
                    String areaName = properties.getAreaName();
                    double lat = properties.getLat();
                    double lon = properties.getLon();
                    double value = properties.getValue();
                    BigDecimal b = new BigDecimal(value);
                    // new BigDecimal(double) keeps the exact binary value before rounding half up
                    // to one decimal. For example, 0.15 is stored just below 0.15 and shows as
                    // 0.1, while 0.25 shows as 0.3.
                    double v = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    MarkerOptions markerOptions = new MarkerOptions();
                    // Every label is inflated from a fresh view, because fromView captures the
                    // view as it is at that moment.
                    View markerView = LayoutInflater.from(WHAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                    TextView tvName = markerView.findViewById(R.id.tv_name);
                    tvName.setText(areaName);
                    TextView tvValue = markerView.findViewById(R.id.tv_value);
                    tvValue.setText(Utils.deleteZero(v));
                    markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
                    markerOptions.position(new LatLng(lat, lon));
                    markerOptions.anchor(0.5f, 0.5f);
                    Marker marker = aMap.addMarker(markerOptions);
                    polygonMarkerList.add(marker);
                }
            }
        });
    }

    private void showRadarImg() {
        String timeStr = etSingleTimeValue.getText().toString();
        // The radar list is requested from 9 hours before the chosen hour, so selecting hour 14
        // asks for hour 05 of the same day, and selecting hour 03 rolls back to hour 18 of the
        // previous day.
        long parseLongDate = DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH") - 9 * 3600 * 1000;
        String dateStr = DateUtils.format(parseLongDate, "yyyy-MM-dd HH");

        // The previous overlay and player are cleared before the new request. gol is then
        // reassigned at 292 only when frames exist.
        if (gol != null)gol.remove();
        if (playerAssistor != null)playerAssistor.stop();

        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(dateStr);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            ProgressDialog dialog;
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if(response.isSuccessful()){
                    PageResult<RadarResponse> pageVO = response.body();
                    List<RadarResponse> content = pageVO.getContent();
                    // dt is treated as UTC. The current time is shifted with bjToUtc before the
                    // compare, and utcToBj is applied when dt is shown at 325.
                    long currentTimeMillis = DateUtils.bjToUtc(new Date().getTime());
                    // Frames with dt later than the current time are dropped. After a removal the
                    // next element shifts into index i, so i-- makes the loop check that same
                    // index again. For example, removing index 2 moves old index 3 to 2, which is
                    // then examined.
                    for (int i = 0; i < content.size(); i++) {
                        Log.d("AutoStationActivity", "onResponse: "+content.get(i).getDtStr());
                        if (currentTimeMillis < content.get(i).getDt()) {
                            content.remove(i);
                            i--;
                        }

                    }
                    // When len is 0, no dialog, overlay or player is created, and only a toast is
                    // shown.
                    int len = pageVO.getContent().size();


                    if (len != 0) {

                        Log.d("AutoStationActivity", "onResponse: "+len);
                        dialog = new ProgressDialog(WHAutoStationActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(len);
                        // Cancelling the dialog drops pending Glide loads, cancels the list call
                        // and releases the frames. It then closes the whole activity rather than
                        // just the dialog.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null){
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        Glide.with(WHAutoStationActivity.this).clear(target);
                                    }
                                }
                                if (callback != null)callback.cancel();
                                bitmaps = null;
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[len];

                        // The four values are used as (lat, lng, lat, lng) because getRadarBound
                        // builds LatLng(c1, c2) and LatLng(c3, c4). The camera centres on the
                        // midpoint of those two corners.
                        float[] lonlat = AutoStationUtil.lonlatMap.get("hb");
                        GroundOverlayOptions groundOverlay = new GroundOverlayOptions();
                        groundOverlay.positionFromBounds( getRadarBound(lonlat[0], lonlat[1], lonlat[2], lonlat[3]));
                        groundOverlay.transparency(0.2f);
                        gol = aMap.addGroundOverlay(groundOverlay);

                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((lonlat[0] + lonlat[2]) / 2F, (lonlat[1] + lonlat[3]) / 2F)));

                        // Slots are filled in reverse. bitmaps[i] holds content[len - 1 - i], so
                        // with len = 5 frame 0 shows content[4] and frame 4 shows content[0]. The
                        // title at 325 uses the same mapping, so each title matches its image.
                        for (int i = 0; i < len; i++) {
                            final int finalI = i;
                            ArrayList<RadarResponse> content1 = pageVO.getContent();
                            Log.d("AutoStationActivity", "ImageUrl: "+content1.get(len - 1 - finalI).getImageUrl());
                            SimpleTarget<Bitmap> target = Glide.with(WHAutoStationActivity.this).asBitmap().load(pageVO.getContent().get(len - 1 - finalI).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Loads can finish in any order. Progress is therefore
                                            // the count of filled slots rather than a running
                                            // counter, and playback starts only once every one of
                                            // the len slots holds a bitmap.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount(bitmaps,len));
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(len);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()){
                                                        @Override
                                                        public void playFrame(int frame) {
                                                            // Frames outside 0..len-1 are ignored, and a frame
                                                            // at or past len stops playback. The null checks
                                                            // cover a cancel at 279, which clears bitmaps while
                                                            // the player may still be running.
                                                            if (frame >= len) {
                                                                playerAssistor.stop();
                                                                return;
                                                            }
                                                            if (frame < 0)
                                                                return;
                                                            if (bitmaps == null || bitmaps[frame] == null)
                                                                return;
                                                            gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));
                                                            tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(pageVO.getContent().get(len - 1 - frame).getDt()))) + " BJT");

                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        private int getCachedCount(Bitmap[] bitmaps,int len) {
                                            int count = 0;
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] != null)
                                                    count++;
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < len; i++) {
                                                if (bitmaps[i] == null)
                                                    return false;
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                    }else {
                        ToastUtil.showToast("暂无雷达数据");
                    }
                }else {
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
     * LatLngBounds takes the southwest corner first, so (c1, c2) must be the south-west point and
     * (c3, c4) the north-east point.
     */
    private LatLngBounds getRadarBound(float c1, float c2, float c3, float c4) {
        return new LatLngBounds(new LatLng(c1, c2), new LatLng(c3, c4));
    }


    /**
     * All listener callbacks are empty. Frames are drawn only by the playFrame override.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener{

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int position) {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frame) {

        }
    }

    public void prevTime() {
        String str = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH").getTime();
                // If stepping back would land more than 10 days before now, the text field is left
                // unchanged and nothing is reloaded. 1000 * 3600 * 24 * 10 = 864,000,000, which
                // fits in an int.
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 10 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH:mm").getTime();
                // The one-minute and five-minute types use a 5-day limit of 432,000,000 ms
                // instead.
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 5 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                str = Formator.getTimeStrByAmount(str, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);//分钟数据间隔 5
                long currentTimeMillis = new Date().getTime();
                long appTimeMillis = DateUtils.parseDate(str, "yyyy-MM-dd HH:mm").getTime();
                if (currentTimeMillis - appTimeMillis - 1000 * 3600 * 24 * 5 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(str);
            // The rain overlay is reloaded only when its button is visible and selected. Otherwise
            // element data is reloaded, and radar frames are refetched only while the player is
            // running.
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

}
