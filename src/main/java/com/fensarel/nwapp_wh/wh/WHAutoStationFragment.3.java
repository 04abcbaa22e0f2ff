package com.fensarel.nwapp_wh.wh;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.amap.api.services.district.DistrictSearch;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;

import org.angmarch.views.NiceSpinner;

/**
 * Fragment state is kept in plain fields that extractedType rewrites for each element, so every
 * element branch must set elementType, hourType and subElementIndex itself.
 */
public class WHAutoStationFragment extends BaseFragment implements DistrictSearch.OnDistrictSearchListener , View.OnClickListener{

    /**
     * extractedType restores the two time modes whenever this array has been shortened to fewer
     * than two entries.
     */
    private String[] timeArr = {"单时次", "任意时次"};
    /**
     * Replaced on element switches: only the hourly entry for 湖北省, otherwise hourly and 5-minute.
     */
    private String[] hourArr = {"小时", "5分钟"};
    private ImageView iv_type;
    private ImageView iv_wind;
    private LinearLayout ll_wind;
    private TextView tv_wind_new;
    private EditText etSingleTimeValue;
    private LinearLayout llRainOverlay;
    private RadioGroup rgArea;
    private RadioGroup rg_pre;
    private CustomRadioButton showColorMapBtn;
    private NiceSpinner spHourTab;
    private NiceSpinner sp_time;
    private NiceSpinner sp_type_new;
    private RadioButton tvRainOverlay;
    private RadioButton tv_ly;
    private RadioButton tv_province;
    private WebView webMap;

    private LinearLayout ll_statistics;
    private LinearLayout ll_statistics_pre;
    private LinearLayout ll_statistics_pre_province;
    private LinearLayout ll_statistics_wind;
    private LinearLayout ll_statistics_temp;
    private LinearLayout llStationColor;
    private boolean isShowPop;

    String adCode = "";
    boolean showWindLc = false;
    boolean showPre = true;

    private String areaType = "";
    /**
     * Checked by AutoStationUtil.isCountryStation; the hour spinner is rebuilt only when that
     * returns false.
     */
    private String stationType = "1,2,3";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";

    /**
     * Static so any WebView can reuse it; it must be called before content is loaded for these
     * settings to apply.
     */
    public static void setDefaultWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 设置缩放相关
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);

        // Pages that depend on localStorage or sessionStorage get no DOM storage in this view.
        webSettings.setDomStorageEnabled(false);

        webSettings.setDisplayZoomControls(false);//是否隐藏原生的缩放控件
        //是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        // 100 keeps page text at its own size whatever the system font scale is.
        webSettings.setTextZoom(100);
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);//设置应用程序缓存内容的最大值
        //关闭应用程序缓存
        webSettings.setAppCacheEnabled(false);
        // With LOAD_NO_CACHE every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(false);
        // The file-URL access setters only exist from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 不保存账号密码
        webSettings.setSavePassword(false);

        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

    }

    private String[] typeArrNew;

    /**
     * Index of the last element whose switch completed; the 气压 branch restores the spinner to it.
     */
    int oldTypeSelect = 0;
    /**
     * 0 means handle the next call normally; -1 means the next call only resets this flag to 0.
     */
    int oldTypeSelect1 = 0;



    // 切换到所选要素类型；oldTypeSelect1 为 -1 时跳过由恢复选中项触发的下一次调用
    private void extractedType(int which) {

        // which must be a valid index into typeArrNew; a string matching no case falls through to
        // default and is still recorded in oldTypeSelect.
        String selectStr = typeArrNew[which];//选中的类型
        Log.e("test","spinner:" + selectStr);
        if (oldTypeSelect1 == 0){
        switch (selectStr) {
            default:
                break;
            case "降水":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);

                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);

                // On the first rain selection rg_pre is shown whatever the area and showPre is
                // cleared; after that it is shown only while tv_city is checked.
                if (rgArea.getCheckedRadioButtonId() != R.id.tv_city && !showPre) {
                    rg_pre.setVisibility(View.GONE);
                } else {
                    rg_pre.setVisibility(View.VISIBLE);
                    showPre = false;
                }

                ll_statistics.setVisibility(View.VISIBLE);

                // These views are only shown here, never hidden, so an areaType other than "" or
                // "hb" keeps whatever visibility they already had.
                if (areaType.equals("")) {
                    ll_statistics_pre.setVisibility(View.VISIBLE);
                } else if (areaType.equals("hb")) {
                    ll_statistics_pre_province.setVisibility(View.VISIBLE);
                }

                ((RadioButton) rg_pre.getChildAt(2)).setChecked(true);
                String nowTime = DateUtils.format(DateUtils.getTimeRound5Min(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
                etSingleTimeValue.setText(nowTime);

                // An empty areaType, like any value other than "hb" or "cjly", selects minute
                // data.
                if (areaType.equals("hb") || areaType.equals("cjly")) {
                    hourType = "hour";
                } else {
                    hourType = "minute";
                }

                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;

                // When the station type is a country type or the mode is not single-time, the
                // spinner keeps its current adapter and hourArr is left unchanged.
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                // Runs last, after elementType, hourType and the spinners have been updated for
                // the new element.
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;

            case "风":
                ll_wind.setVisibility(View.VISIBLE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.VISIBLE);
                ll_statistics_temp.setVisibility(View.GONE);
                // Only an empty adCode or "42" switches the wind layer on; for any other code
                // showWindLc keeps its previous value.
                if (TextUtils.isEmpty(adCode) || adCode.equals("42")) {
                    llStationColor.setVisibility(View.GONE);
                    iv_wind.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wind_check));
                    tv_wind_new.setTextColor(Color.parseColor("#3687FF"));
                    showWindLc = true;
                }
                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);
                break;
            case "气温":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.VISIBLE);

                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                llRainOverlay.setVisibility(View.GONE);
                // Clears the rain overlay selection, which the other branches only hide.
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;
            case "湿度":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);

                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_hum));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);

                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);

                break;
            // llStationColor visibility is not set here, so it stays as the previous element left
            // it.
            case "能见度":
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);
                hourType = "hour";
                iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_vis));
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                    if (areaTypeText.equals("湖北省")) {
                        hourArr = new String[]{"小时"};
                    } else {
                        hourArr = new String[]{"小时", "5分钟"};
                    }
                    spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                }
                if (timeArr.length < 2) {
                    timeArr = new String[]{"单时次", "任意时次"};
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                tv_province.setClickable(true);
                tv_ly.setClickable(true);
                break;

            case "气压":
                llStationColor.setVisibility(View.VISIBLE);
                ll_wind.setVisibility(View.GONE);
                llStationColor.setClickable(true);
                webMap.setVisibility(View.GONE);
                sp_time.setVisibility(View.GONE);
                rg_pre.setVisibility(View.GONE);

                ll_statistics_pre.setVisibility(View.GONE);
                ll_statistics_pre_province.setVisibility(View.GONE);
                ll_statistics_wind.setVisibility(View.GONE);
                ll_statistics_temp.setVisibility(View.GONE);
                // Pressure is accepted only for a non-empty adCode other than "42"; it reuses the
                // wind icon and hides the color map button.
                if (!TextUtils.isEmpty(adCode) && !adCode.equals("42")) {
                    hourType = "hour";
                    iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                    llRainOverlay.setVisibility(View.GONE);
                    showColorMapBtn.setVisibility(View.GONE);
                    elementType = "prs";
                    if (!AutoStationUtil.isCountryStation(stationType) && isSingleType) {
                        if (areaTypeText.equals("湖北省")) {
                            hourArr = new String[]{"小时"};
                        } else {
                            hourArr = new String[]{"小时", "5分钟"};
                        }
                        spHourTab.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, hourArr));
                    }
                    if (timeArr.length < 2) {
                        timeArr = new String[]{"单时次", "任意时次"};
                    }
                    subElementIndex = 0;
                    isShowPop = true;
                    searchElementData(adCode);
                    tv_province.setClickable(true);
                    tv_ly.setClickable(true);
                    // Breaking out here lets oldTypeSelect record the pressure index.
                    break;
                }
                // 全省范围不支持气压，恢复之前的选中项
                oldTypeSelect1 = -1;
                sp_type_new.setSelectedIndex(oldTypeSelect);
                // Returning skips the oldTypeSelect update, so the last accepted element stays the
                // restore target.
                return;
        }
        }else{
            // The skipped call still records which, which matches oldTypeSelect when the call
            // comes from the restore.
            oldTypeSelect1 = 0;
        }
        oldTypeSelect = which;
    }
}
