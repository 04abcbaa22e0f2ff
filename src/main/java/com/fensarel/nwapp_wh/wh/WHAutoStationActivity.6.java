package com.fensarel.nwapp_wh.wh;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.FeaturesGeoBean;
import com.fensarel.nwapp_wh.bean.PropertiesBean;
import com.fensarel.nwapp_wh.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.LoadingView;
import java.math.BigDecimal;
import java.util.List;

/**
 * Shows area rainfall totals on an AMap map. Each area is a polygon filled by a rain band, with a
 * marker giving its name and value.
 */
public class WHAutoStationActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener {
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    LoadingView promptDialog;
    private boolean isSingleType = true;
    private AMap aMap;

    private String areaPlan = "10";//范围id
    private String areaPlanType = "pre1h";//查询哪一层的总降雨

    /**
     * Clears the map first. Only when isSingleType is false does it read the two time fields and
     * request rainfall for that range. Both fields must match "yyyy-MM-dd HH".
     */
    private void requestAnyTimeRain() {


        clearMap();
        if (!isSingleType)//如果是多时次的类型
        {
            String value = etTimeValueStart.getText().toString();

            long anyTimeTo = DateUtils.parseLongDate(etTimeValueEnd.getText().toString(), "yyyy-MM-dd HH");
            long anyTimeFrom = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
            String s = DateUtils.format(anyTimeFrom, "yyyy年MM月dd日HH时");
            String s2 = DateUtils.format(anyTimeTo, "yyyy年MM月dd日HH时");

            // Both times move back 8 hours before they are sent. The subtitle labels the typed
            // times BJT, and BJT is UTC+8, so the request gets the matching UTC hours. Both labels
            // are formatted before this shift, so they show what the user typed.
            anyTimeTo = DateUtils.addHours(anyTimeTo, -8);
            anyTimeFrom = DateUtils.addHours(anyTimeFrom, -8);
            subtitle.setText(s + " - " + s2 + " BJT");
            // The time range goes to the server as epoch millisecond strings. Only the layer
            // argument "pre1h" is fixed here; the colour bands below are chosen by areaPlanType.
            RetrofitUtil.getService(MonitorService.class).getRainOverlayAnyTime(areaPlan, "pre1h", anyTimeFrom + "", anyTimeTo + "")
                    .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                        @Override
                        protected void onSuccess(RainOverlayResponse data) {
                            if (data != null) {
                                RainDataGeoJsonResponse dataGeojson = data.getDataGeojson();
                                if (dataGeojson != null) {
                                    List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                                    // This is declared outside the loop. If areaPlanType matches
                                    // none of the five branches, each feature keeps the previous
                                    // feature's colour. The first feature then keeps "", which
                                    // later falls back to white.
                                    String color = "";
                                    for (FeaturesGeoBean featuresBean : features) {
                                        double value = featuresBean.getProperties().getValue();
                                        if (areaPlanType.equals("pre1h")) {
                                            // The bands are half-open: the lower bound is included
                                            // and the upper bound is not, so 1.6 gets the second
                                            // colour. Values below 1.0, including negatives and
                                            // NaN, reach the final else and get the near-white
                                            // fill.
                                            if (value >= 1.0 && value < 1.6) {
                                                color = "rgb(166,242,143)";//1-1.59
                                            } else if (value >= 1.6 && value < 7.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 7.0 && value < 15.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 15.0 && value < 40.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 40.0 && value < 50.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 50.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre3h")) {
                                            if (value >= 1.0 && value < 3.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 3.0 && value < 10.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 10.0 && value < 20.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 20.0 && value < 50.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 50.0 && value < 70.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 70.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre6h")) {
                                            if (value >= 1.0 && value < 4.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 4.0 && value < 13.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 13.0 && value < 25.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 25.0 && value < 60.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 60.0 && value < 120.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 120.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre12h")) {
                                            if (value >= 1.0 && value < 5.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 5.0 && value < 15.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 15.0 && value < 30.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 30.0 && value < 70.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 70.0 && value < 140.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 140.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        } else if (areaPlanType.equals("pre24h")) {
                                            if (value >= 1.0 && value < 10.0) {
                                                color = "rgb(166,242,143)";
                                            } else if (value >= 10.0 && value < 25.0) {
                                                color = "rgb(61,186,61)";
                                            } else if (value >= 25.0 && value < 50.0) {
                                                color = "rgb(97,184,255)";
                                            } else if (value >= 50.0 && value < 100.0) {
                                                color = "rgb(0,0,225)";
                                            } else if (value >= 100.0 && value < 250.0) {
                                                color = "rgb(250,0,250)";
                                            } else if (value >= 250.0) {
                                                color = "rgb(128,0,64)";
                                            } else {
                                                color = "rgb(245,243,241)";
                                            }

                                        }

                                        // Each point is a [lon, lat] pair, so index 1 is the
                                        // latitude and index 0 is the longitude. Every pair needs
                                        // at least two entries.
                                        List<List<Double>> outline = featuresBean.getGeometry().getCoordinates();
                                        PolygonOptions polygonOP = new PolygonOptions();
                                        for (List<Double> latLngBeanList : outline) {
                                            LatLng latLng = new LatLng(latLngBeanList.get(1), latLngBeanList.get(0));
                                            polygonOP.add(latLng);
                                        }
                                        String colorRGB = "255,255,255";
                                        // This takes the text between the parentheses. For
                                        // example, "rgb(61,186,61)" gives "61,186,61". A colour
                                        // without "(" falls back to white.
                                        if (color.contains("(")) {
                                            colorRGB = color.substring(color.indexOf("(") + 1, color.lastIndexOf(")"));
                                        }
                                        String[] split = colorRGB.split(",");
                                        // Integer.parseInt does not trim, so the colour strings
                                        // above must keep no spaces after the commas.
                                        int red = Integer.parseInt(split[0]);
                                        int green = Integer.parseInt(split[1]);
                                        int blue = Integer.parseInt(split[2]);
                                        polygonOP.strokeWidth(2) // 多边形的边框
                                                .strokeColor(Color.RED)   // 边框颜色
                                                .fillColor(Color.rgb(red, green, blue));   // 多边形的填充色
                                        Polygon mPolygon = aMap.addPolygon(polygonOP);
                                        // The polygons are kept so they can be reached again after
                                        // drawing. polygonList must be initialised before this
                                        // callback runs.
                                        polygonList.add(mPolygon);
                                    }

                                    // This second pass adds one value label per feature. The label
                                    // sits at the feature's own lat/lon, not at a point computed
                                    // from its outline.
                                    for (FeaturesGeoBean featuresBean : features) {

                                        PropertiesBean properties = featuresBean.getProperties();
                                        String areaName = properties.getAreaName();
                                        double lat = properties.getLat();
                                        double lon = properties.getLon();
                                        double value = properties.getValue();
                                        // new BigDecimal(double) keeps the exact binary value, so
                                        // HALF_UP rounds that value. 2.25 becomes 2.3, but 0.15 is
                                        // stored as 0.1499… and becomes 0.1.
                                        BigDecimal bigDecimal = new BigDecimal(value);
                                        double value3 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                            /*添加value值指示框*/
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        // Each marker inflates its own view. The view is never
                                        // attached to a parent; BitmapDescriptorFactory.fromView
                                        // turns it into the marker image.
                                        View noMatch3 = LayoutInflater.from(WHAutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                                        TextView tv_name = noMatch3.findViewById(R.id.tv_name);
                                        tv_name.setText(areaName);
                                        TextView tv_value = noMatch3.findViewById(R.id.tv_value);
                                        tv_value.setText(Utils.deleteZero(value3));//去掉小数点后面的零
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(noMatch3));
                                        markerOptions.position(new LatLng(lat, lon));
                                        // An anchor of 0.5, 0.5 centres the label view on the
                                        // point instead of standing it on the point.
                                        markerOptions.anchor(0.5f, 0.5f);
                                        Marker marker = aMap.addMarker(markerOptions);
                                        polygonMarkerList.add(marker);
                                    }
                                }
                            } else {
                                // The toast appears only when the response body is null. A body
                                // with no dataGeojson draws nothing and shows no message.
                                showToast("暂无数据");
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // The dialog is dismissed only if it exists and is showing.
                            if (promptDialog != null && promptDialog.isShowing()) {
                                promptDialog.dismiss();
                            }
                        }
                    });

        }

    }

}
