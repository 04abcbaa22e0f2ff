package com.fensarel.nwapp_wh.live.traffic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.district.DistrictSearch;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.element.MeteoSubElement;
import com.fensarel.nwapp_wh.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfHumData;
import com.fensarel.nwapp_wh.bean.live.SurfOtherData;
import com.fensarel.nwapp_wh.bean.live.SurfPreData;
import com.fensarel.nwapp_wh.bean.live.SurfPrsData;
import com.fensarel.nwapp_wh.bean.live.SurfTempData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.SurfWindData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.fensarel.nwapp_wh.view.VoiceView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class NewAutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, EventListener {

    private AMap aMap;
    private MapView mMapView;
    private AutoCompleteTextView autoCompleteTextView;
    private LinearLayout llSearch;
    private ImageView prev, next;
    private RadioGroup areaTab, elementTab;
    private RadioGroup anyTimeElementTab;
    private EditText etTimeValueStart, etTimeValueEnd, etSingleTimeValue;
    private CustomRadioButton rbAreaStation, rbWeatherStation, cjly, hz, hb;
    private NiceSpinner spSubelement;
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private VoiceView voiceView;
    private ArrayList<String> weatherDialogStr = new ArrayList<>();
    private boolean isVoiceRecognised = false;

    /**
     * This list is the source for the any-time ranking table. A null or empty list shows an empty
     * table.
     */
    private List<SurfAnyTimeData> arriveList;

    /**
     * This list is the source for the single-time ranking table. A null or empty list shows an
     * empty table.
     */
    private List<SurfData> curSurfData;

    /**
     * Passed to both data requests. The clear button resets it before reloading.
     */
    String adCode = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_my_position:
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
                switch (areaTab.getCheckedRadioButtonId()) {
                    case R.id.cjly:
                        // The cjly area clears the search text and hides the search bar and both
                        // station type buttons.
                        autoCompleteTextView.setText("");
                        llSearch.setVisibility(View.INVISIBLE);
                        rbAreaStation.setVisibility(View.GONE);
                        rbWeatherStation.setVisibility(View.GONE);
                        cameraUpdate = CameraUpdateFactory.zoomTo(4);
                        // The map center depends on screen orientation, so each area uses one
                        // center for portrait and another for landscape.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.00)));
                        } else {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.00)));
                        }
                        break;
                    case R.id.hz:
                        cameraUpdate = CameraUpdateFactory.zoomTo(5);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.50)));
                        } else {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 118.00)));
                        }
                        break;
                    case R.id.hb:
                        cameraUpdate = CameraUpdateFactory.zoomTo(6);
                        int orientation1;
                        // Only portrait and landscape are handled here. Any other orientation
                        // value leaves the center unchanged and applies only the zoom.
                        if ((orientation1 = getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 112.50)));
                        } else if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                            //横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 116.00)));
                        }
                        break;
                    default:
                }
                aMap.moveCamera(cameraUpdate);
                break;
            case R.id.iv_show_weather_code:
                // The weather code dialog opens only when there is at least one code to list. The
                // list is passed to it through the bundle under the key "weatherCode".
                if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
                    AutoStationWeatherCodeDialog autoStationWeatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    autoStationWeatherCodeDialog.setArguments(bundle);
                    autoStationWeatherCodeDialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            case R.id.iv_clear:
                // Clearing the search resets adCode before the reload. The data is therefore
                // fetched again with the cleared code, using the request that matches the current
                // any-time or single-time mode.
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if (isAnyTime()) {
                    requestAnyTimeData(adCode);
                } else {
                    searchElementData(adCode);
                }
                break;
            case R.id.btn_station_query:
                Intent intent = new Intent(this, StationSearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.iv_voice_recognise:
                //语音识别对象初始化
                voiceView = new VoiceView(this);
                voiceView.show();
                voiceView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stop();
                    }
                });
                isVoiceRecognised = true;
                start();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            // 864000000 ms is 10 × 24 × 3600 × 1000, which is ten days. A start
                            // time exactly ten days back gives 0, which is not > 0, so it is still
                            // accepted. On rejection the method returns before the field is
                            // changed.
                            if (new Date().getTime() - time - 864000000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            // 432000000 ms is five days (5 × 86400000). Minute data may only start
                            // within that window.
                            if (new Date().getTime() - time - 432000000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.et_time_value_end:
                // The end time has no age limit. Only the format follows the hour or minute type.
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            case R.id.time_value:
                // The single time gets the same 10-day and 5-day limits as the start time. The
                // query runs only after a time is accepted, because a rejected time returns before
                // searchElementData.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            if (new Date().getTime() - time - 864000000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else {
                            if (new Date().getTime() - time - 432000000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                        searchElementData(adCode);
                    }
                });
                break;
            case R.id.tv_table_rank:
                LoadingView loadingView = new LoadingView(NewAutoStationActivity.this);
                loadingView.showLoading();
                View pop_view = View.inflate(NewAutoStationActivity.this, R.layout.main_live_table_pop, null);
                TextView tv_table_title = pop_view.findViewById(R.id.tv_table_title);
                TextView tv_table_time = pop_view.findViewById(R.id.tv_table_time);
                TextView tv_table_element = pop_view.findViewById(R.id.tv_table_element);
                tv_table_title.setText(title.getText() + "排行");

                final PopupWindow pop;

                // The fourth argument makes the popup focusable. pop is final because the close
                // button's anonymous listener captures it.
                pop = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView iv_close = pop_view.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                // With clipping disabled, the full-screen popup is allowed to extend past the
                // screen bounds.
                pop.setClippingEnabled(false);
                // The popup is shown before its adapter is set. If the source list is null or
                // empty, the element label is not set and no adapter is attached, so the table
                // stays empty.
                pop.showAtLocation(title, Gravity.CENTER, 0, 0);

                RecyclerView rv_table = pop_view.findViewById(R.id.rv_table);
                rv_table.setLayoutManager(new LinearLayoutManager(this));
                if (isAnyTime()) {
                    String elementType = getCheckedTag(anyTimeElementTab);
                    // The any-time ranking covers the range from the start field to the end field,
                    // joined by "至".
                    tv_table_time.setText(etTimeValueStart.getText().toString() + " 至 " + etTimeValueEnd.getText().toString());
                    if (arriveList != null && arriveList.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tv_table_element.setText("降水量(毫米)");
                        } else if ("tempMax".equals(elementType)) {
                            tv_table_element.setText("最高气温(℃)");
                        } else if ("tempMin".equals(elementType)) {
                            tv_table_element.setText("最低气温(℃)");
                        } else if ("humMax".equals(elementType)) {
                            tv_table_element.setText("积最高湿度(%)");
                        } else if ("humMin".equals(elementType)) {
                            tv_table_element.setText("积最低湿度(%)");
                        } else if ("other".equals(elementType)) {
                            tv_table_element.setText("积雪深度厘米)");
                        }
                        List<SurfAnyTimeData> anyTimeDataList = new ArrayList<>();
                        for (SurfAnyTimeData anyTimeData : arriveList) {
                            if ("pre".equals(elementType)) {
                                // getPre() returns a Float that is unboxed for the comparison, so
                                // a null value throws NullPointerException. The same applies to
                                // every Float below.
                                Float pre = anyTimeData.getPre();
                                // Values above 9999 are left out of the ranking. Precipitation
                                // must also be strictly positive here, so stations with zero
                                // rainfall are not listed.
                                if (pre > 9999 || pre <= 0) {
                                    continue;
                                }
                            } else if ("tempMax".equals(elementType)) {
                                Float tempMax = anyTimeData.getTempMax();
                                if (tempMax > 9999) {
                                    continue;
                                }
                            } else if ("tempMin".equals(elementType)) {
                                Float tempMin = anyTimeData.getTempMin();
                                if (tempMin > 9999) {
                                    continue;
                                }
                            } else if ("humMax".equals(elementType)) {
                                Float maxHum = anyTimeData.getMaxHum();
                                if (maxHum > 9999) {
                                    continue;
                                }
                            } else if ("humMin".equals(elementType)) {
                                Float minHum = anyTimeData.getMinHum();
                                if (minHum > 9999) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                Float snowDepth = anyTimeData.getSnowDepth();
                                // As with precipitation, zero snow depth is excluded along with
                                // values above 9999.
                                if (snowDepth > 9999 || snowDepth <= 0) {
                                    continue;
                                }
                            }
                            // Rows whose elementType matches none of the branches are added
                            // without any filtering.
                            anyTimeDataList.add(anyTimeData);
                        }
                        Collections.sort(anyTimeDataList, new Comparator<SurfAnyTimeData>() {
                            @Override
                            public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                                if ("pre".equals(elementType)) {
                                    // Each comparator scales by 10 and truncates to int, so values
                                    // closer than 0.1 compare equal. For example, 2.35 and 2.30
                                    // give (int) 0.5 = 0, and the two rows keep no defined order.
                                    // Precipitation, maximum temperature and snow depth sort
                                    // descending.
                                    return (int) (10 * o2.getPre() - 10 * o1.getPre());
                                } else if ("tempMax".equals(elementType)) {
                                    return (int) (10 * o2.getTempMax() - 10 * o1.getTempMax());
                                } else if ("tempMin".equals(elementType)) {
                                    return (int) (10 * o1.getTempMin() - 10 * o2.getTempMin());
                                } else if ("humMax".equals(elementType)) {
                                    return (int) (10 * o1.getMaxHum() - 10 * o2.getMaxHum());
                                } else if ("humMin".equals(elementType)) {
                                    return (int) (10 * o1.getMinHum() - 10 * o2.getMinHum());
                                } else if ("other".equals(elementType)) {
                                    return (int) (10 * o2.getSnowDepth() - 10 * o1.getSnowDepth());
                                }
                                // Reached only when elementType matches none of the six any-time
                                // types.
                                return -1;
                            }
                        });
                        // Only the first 100 entries after sorting are shown. subList returns a
                        // view backed by anyTimeDataList, not a copy.
                        if (anyTimeDataList.size() >= 100) {
                            anyTimeDataList = anyTimeDataList.subList(0, 100);
                        }

                        rv_table.setAdapter(new MyAdapter(anyTimeDataList, elementType));
                    }
                } else {
                    String elementType = getCheckedTag(elementTab);
                    tv_table_time.setText(etSingleTimeValue.getText().toString());
                    // This runs before the null and empty check on curSurfData, so it needs a
                    // valid spinner index even when there is no data to rank.
                    String name = subElements.get(spSubelement.getSelectedIndex()).getName();
                    if (curSurfData != null && curSurfData.size() > 0) {
                        if ("pre".equals(elementType)) {
                            tv_table_element.setText(name + "(毫米)");
                        } else if ("temp".equals(elementType)) {
                            tv_table_element.setText(name + "(℃)");
                        } else if ("prs".equals(elementType)) {
                            tv_table_element.setText(name + "(hPa)");
                        } else if ("hum".equals(elementType)) {
                            if ("露点温度".equals(name)) {
                                tv_table_element.setText(name + "(℃)");
                            } else {
                                tv_table_element.setText(name + "(%)");
                            }
                        } else if ("vis".equals(elementType)) {
                            tv_table_element.setText(name + "(m)");
                        } else if ("other".equals(elementType)) {
                            if ("积雪深度".equals(name)) {
                                tv_table_element.setText("积雪深度(厘米)");
                            } else {
                                tv_table_element.setText("现在天气");
                            }
                        } else if ("wind".equals(elementType)) {
                            name = subWindElements.get(spSubelement.getSelectedIndex()).getName();
                            tv_table_element.setText(name + "(m/s)");
                        }
                        List<SurfData> surfDataList = new ArrayList<>();
                        for (SurfData surfData : curSurfData) {

                            if ("pre".equals(elementType)) {
                                SurfPreData surfPreData = surfData.getSurfPreData();
                                float value = 0;
                                if ("过去1小时降水".equals(name)) {
                                    value = surfPreData.getPre1H();
                                } else if ("过去3小时降水".equals(name)) {
                                    value = surfPreData.getPre3H();
                                } else if ("过去6小时降水".equals(name)) {
                                    value = surfPreData.getPre6H();
                                } else if ("过去12小时降水".equals(name)) {
                                    value = surfPreData.getPre12H();
                                } else if ("过去24小时降水".equals(name)) {
                                    value = surfPreData.getPre24H();
                                }
                                // Unlike the any-time ranking, zero hourly precipitation is kept;
                                // only negative values and values above 9999 are dropped. A name
                                // matching no branch leaves value at 0, so the row is kept.
                                if (value > 9999 || value < 0) {
                                    continue;
                                }
                            } else if ("temp".equals(elementType)) {
                                SurfTempData surfTempData = surfData.getSurfTempData();
                                float value = 0;
                                if ("当前气温".equals(name)) {
                                    value = surfTempData.getTemperature();
                                } else if ("最高气温".equals(name)) {
                                    value = surfTempData.getTempMax();
                                } else if ("最低气温".equals(name)) {
                                    value = surfTempData.getTempMin();
                                } else if ("24小时变温".equals(name)) {
                                    value = surfTempData.getTempChange24H();
                                } else if ("过去24小时最高气温".equals(name)) {
                                    value = surfTempData.getTempMax24H();
                                } else if ("过去24小时最低气温".equals(name)) {
                                    value = surfTempData.getTempMin24H();
                                }
                                // Temperatures are only bounded above, because negative readings
                                // are valid.
                                if (value > 9999) {
                                    continue;
                                }
                            } else if ("prs".equals(elementType)) {
                                SurfPrsData surfPrsData = surfData.getSurfPrsData();
                                float value = 0;
                                if ("本站气压".equals(name)) {
                                    value = surfPrsData.getPressure();
                                } else if ("海平面气压".equals(name)) {
                                    value = surfPrsData.getPrsSea();
                                } else if ("最高气压".equals(name)) {
                                    value = surfPrsData.getPrsMax();
                                } else if ("最低气压".equals(name)) {
                                    value = surfPrsData.getPrsMin();
                                } else if ("3小时变压".equals(name)) {
                                    value = surfPrsData.getPrsChange3H();
                                } else if ("24小时变压".equals(name)) {
                                    value = surfPrsData.getPrsChange24H();
                                }
                                // Pressure values of zero or below are dropped along with values
                                // above 9999.
                                if (value > 9999 || value <= 0) {
                                    continue;
                                }
                            } else if ("hum".equals(elementType)) {
                                SurfHumData surfHumData = surfData.getSurfHumData();
                                float value = 0;
                                if ("相对湿度".equals(name)) {
                                    value = surfHumData.getHumidity();
                                    if (value > 9999 || value < 0) {
                                        continue;
                                    }
                                } else if ("最小相对湿度".equals(name)) {
                                    value = surfHumData.getHumMin();
                                    if (value > 9999 || value < 0) {
                                        continue;
                                    }
                                } else if ("露点温度".equals(name)) {
                                    value = surfHumData.getDpt();
                                    if (value > 9999) {
                                        continue;
                                    }
                                }
                            } else if ("vis".equals(elementType)) {
                                SurfVisData surfVisData = surfData.getSurfVisData();
                                float value = 0;
                                if ("1分钟平均能见度".equals(name)) {
                                    value = surfVisData.getVis1Mi();
                                } else if ("10分钟平均水平能见度".equals(name)) {
                                    value = surfVisData.getVis10Mi();
                                } else if ("最小水平能见度".equals(name)) {
                                    value = surfVisData.getVisMin();
                                }
                                // Visibility uses a higher upper bound (999999) than the other
                                // element types.
                                if (value > 999999 || value < 0) {
                                    continue;
                                }
                            } else if ("other".equals(elementType)) {
                                SurfOtherData surfOtherData = surfData.getSurfOtherData();
                                float value = 0;
                                if ("积雪深度".equals(name)) {
                                    value = surfOtherData.getSnowDepth();
                                } else if ("现在天气".equals(name)) {
                                    // The weather code is a string and must parse as a number. A
                                    // null or non-numeric code throws instead of skipping the row.
                                    value = Float.parseFloat(surfOtherData.getWeatherCode());
                                }
                                // Both snow depth and weather code are kept only in the range 0 to
                                // 999.
                                if (value > 999 || value < 0) {
                                    continue;
                                }
                            } else if ("wind".equals(elementType)) {
                                SurfWindData surfWindData = surfData.getSurfWindData();
                                float value = 0;
                                if ("2分钟平均风向风速".equals(name)) {
                                    value = surfWindData.getWindS2Mi();
                                } else if ("10分钟平均风向风速".equals(name)) {
                                    value = surfWindData.getWindD10Mi();
                                } else if ("最大风向风速".equals(name)) {
                                    value = surfWindData.getWindDSMax();
                                } else if ("瞬时风向风速".equals(name)) {
                                    value = surfWindData.getWindSInst();
                                } else if ("极大风向风速".equals(name)) {
                                    value = surfWindData.getWindSInstMax();
                                }
                                if (value > 999 || value < 0) {
                                    continue;
                                }
                            }
                            surfDataList.add(surfData);
                        }
                        // The comparator below is an anonymous class and can only capture
                        // effectively final locals. name may be reassigned for wind, so it is
                        // copied into finalName first.
                        String finalName = name;
                        Collections.sort(surfDataList, new Comparator<SurfData>() {
                            @Override
                            public int compare(SurfData o1, SurfData o2) {
                                // Every hourly branch subtracts o1 from o2, so all hourly rankings
                                // are descending. Values closer than 0.1 truncate to 0 and compare
                                // equal.
                                if ("pre".equals(elementType)) {
                                    if ("过去1小时降水".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPreData().getPre1H() - 10 * o1.getSurfPreData().getPre1H());
                                    } else if ("过去3小时降水".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPreData().getPre3H() - 10 * o1.getSurfPreData().getPre3H());
                                    } else if ("过去6小时降水".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPreData().getPre6H() - 10 * o1.getSurfPreData().getPre6H());
                                    } else if ("过去12小时降水".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPreData().getPre12H() - 10 * o1.getSurfPreData().getPre12H());
                                    } else if ("过去24小时降水".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPreData().getPre24H() - 10 * o1.getSurfPreData().getPre24H());
                                    }
                                } else if ("temp".equals(elementType)) {
                                    if ("当前气温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTemperature() - 10 * o1.getSurfTempData().getTemperature());
                                    } else if ("最高气温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTempMax() - 10 * o1.getSurfTempData().getTempMax());
                                    } else if ("最低气温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTempMin() - 10 * o1.getSurfTempData().getTempMin());
                                    } else if ("24小时变温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTempChange24H() - 10 * o1.getSurfTempData().getTempChange24H());
                                    } else if ("过去24小时最高气温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTempMax24H() - 10 * o1.getSurfTempData().getTempMax24H());
                                    } else if ("过去24小时最低气温".equals(finalName)) {
                                        return (int) (10 * o2.getSurfTempData().getTempMin24H() - 10 * o1.getSurfTempData().getTempMin24H());
                                    }
                                } else if ("prs".equals(elementType)) {
                                    if ("本站气压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPressure() - 10 * o1.getSurfPrsData().getPressure());
                                    } else if ("海平面气压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPrsSea() - 10 * o1.getSurfPrsData().getPrsSea());
                                    } else if ("最高气压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPrsMax() - 10 * o1.getSurfPrsData().getPrsMax());
                                    } else if ("最低气压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPrsMin() - 10 * o1.getSurfPrsData().getPrsMin());
                                    } else if ("3小时变压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPrsChange3H() - 10 * o1.getSurfPrsData().getPrsChange3H());
                                    } else if ("24小时变压".equals(finalName)) {
                                        return (int) (10 * o2.getSurfPrsData().getPrsChange24H() - 10 * o1.getSurfPrsData().getPrsChange24H());
                                    }
                                } else if ("hum".equals(elementType)) {
                                    if ("相对湿度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfHumData().getHumidity() - 10 * o1.getSurfHumData().getHumidity());
                                    } else if ("最小相对湿度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfHumData().getHumMin() - 10 * o1.getSurfHumData().getHumMin());
                                    } else if ("露点温度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfHumData().getDpt() - 10 * o1.getSurfHumData().getDpt());
                                    }
                                } else if ("vis".equals(elementType)) {
                                    if ("1分钟平均能见度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfVisData().getVis1Mi() - 10 * o1.getSurfVisData().getVis1Mi());
                                    } else if ("10分钟平均水平能见度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfVisData().getVis10Mi() - 10 * o1.getSurfVisData().getVis10Mi());
                                    } else if ("最小水平能见度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfVisData().getVisMin() - 10 * o1.getSurfVisData().getVisMin());
                                    }
                                } else if ("other".equals(elementType)) {
                                    if ("积雪深度".equals(finalName)) {
                                        return (int) (10 * o2.getSurfOtherData().getSnowDepth() - 10 * o1.getSurfOtherData().getSnowDepth());
                                    } else if ("现在天气".equals(finalName)) {
                                        // The weather code is parsed again on every comparison. A
                                        // code that cannot be parsed throws NumberFormatException
                                        // here, just as it does in the filter.
                                        return (int) (10 * Float.parseFloat(o2.getSurfOtherData().getWeatherCode()) - 10 * Float.parseFloat(o1.getSurfOtherData().getWeatherCode()));
                                    }
                                } else if ("wind".equals(elementType)) {
                                    if ("2分钟平均风向风速".equals(finalName)) {
                                        return (int) (10 * o2.getSurfWindData().getWindS2Mi() - 10 * o1.getSurfWindData().getWindS2Mi());
                                    } else if ("10分钟平均风向风速".equals(finalName)) {
                                        return (int) (10 * o2.getSurfWindData().getWindS10Mi() - 10 * o1.getSurfWindData().getWindS10Mi());
                                    } else if ("最大风向风速".equals(finalName)) {
                                        return (int) (10 * o2.getSurfWindData().getWindSMax() - 10 * o1.getSurfWindData().getWindSMax());
                                    } else if ("瞬时风向风速".equals(finalName)) {
                                        return (int) (10 * o2.getSurfWindData().getWindSInst() - 10 * o1.getSurfWindData().getWindSInst());
                                    } else if ("极大风向风速".equals(finalName)) {
                                        return (int) (10 * o2.getSurfWindData().getWindSInstMax() - 10 * o1.getSurfWindData().getWindSInstMax());
                                    }
                                }
                                // Reached only when the element type or sub-element name matches
                                // no branch above.
                                return -1;
                            }
                        });
                        // Hourly rankings are capped at 100 rows in the same way.
                        if (surfDataList.size() >= 100) {
                            surfDataList = surfDataList.subList(0, 100);
                        }

                        rv_table.setAdapter(new MyHourAdapter(surfDataList, elementType, name));
                    }
                }
                loadingView.dismiss();
                break;
            case R.id.tv_download:
                // The screenshot is skipped if the map view does not exist. The current title is
                // passed to saveMapScreenShot.
                if (mMapView == null) {
                    return;
                }
                MyCollectionUtil.saveMapScreenShot(this, aMap, title.getText().toString());
                break;
            default:
        }
    }
}
