/*
 * Lets the user pick a city from the bundled SQLite database city.db and hands the choice back to
 * the caller through setResult. There are three ways to pick: a grid of hot cities, a province →
 * city → county drill-down, and a free-text search list. The grid's query methods and its click
 * listener share mAddCityList and mCurrentLevel. dispatchBackAction uses mCurrentLevel to walk
 * back up the levels. Picking the entry named "定位" starts a location request instead, and the
 * located city is returned once the fix arrives. When launched with either extra flag set, a
 * choice returns under "family_city"; otherwise it returns under "city_name" as an
 * IsLocationModel.
 */
package com.fensarel.nwapp_wh.citymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseActivity;
import com.fensarel.nwapp_wh.map.LocationService;
import com.fensarel.nwapp_wh.util.AssetsDatabaseManager;
import com.fensarel.nwapp_wh.util.StringUtil;
import com.fensarel.nwapp_wh.util.Util;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 城市列表.
 */

public class AddCityActivity extends BaseActivity {


    private final static String LOG_TAG = AddCityActivity.class.getSimpleName();
    private static final int REQUEST_MY_DIALOG = 1;

    /**
     * Intent extra keys read in initParms. When either flag is true, a pick skips the
     * already-added check and returns the bean under "family_city".
     */
    public final static String ISFROMFAMILYCITY = "isFromFamilyCity";
    public final static String ISFROMDRESSADVICE = "isFromeDressAdvice";

    /**
     * Values of mCurrentLevel: hot-city grid, all provinces, cities of mSelectedProvince, counties
     * of mSelectedCity.
     */
    private static final int LEVEL_HOT_CITY = 0;
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;


    /**
     * Opened from assets in initView and used by every query method, so initView must run before
     * initData's queryHotCities.
     */
    private SQLiteDatabase db;

    private TextView tvCityTitle;

    private LinearLayout llHotCity;

    private EditText etSearchCity;
    private ImageView ivClear;

    private TextView tvNoMatch;

    private AddCityAdapter mAddAddCityAdapter;

    /**
     * Backs the grid. Each query method clears and refills it, and the grid click listener reads
     * entries from it by position.
     */
    private List<CityLatlngBean> mAddCityList;

    private ListView lvSearchCity;

    /**
     * mSearchCityList (display text) and mSearchCityBeanList (coordinates) are filled in step, so
     * index i in one describes the same row as index i in the other. The search click listener
     * relies on this.
     */
    private ArrayAdapter<SpannableString> mSearchCityAdapter;
    private List<SpannableString> mSearchCityList;
    private List<CityLatlngBean> mSearchCityBeanList;

    /**
     * Changes only when a query returns at least one row, so an empty result leaves the previous
     * level in place.
     */
    private int mCurrentLevel;
    private TextView tvMoreOrReturn;

    /**
     * Set by grid clicks and read by queryCities/queryCounty. mSelectedProvince stays set, so
     * backing out of counties reloads the same province's cities.
     */
    private String mSelectedProvince;
    private String mSelectedCity;

    private Dialog mProgressDialog;

    private LocationService locationService;

    private AMapLocationListener locationListener;

    private boolean isFromFamilyCity;

    private boolean isFromDressAdvice;

    private ArrayList<CityVo> cityList;
    private ArrayList<ProvinceVo> provinceList;
    private ArrayList<String> provinceStrList;
    private HashMap<String, ArrayList<String>> cityStrList;


    public AddCityActivity() {
        super(R.layout.activity_add_city);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);

        // Both flags default to false when the extra is absent.
        isFromFamilyCity = parms.getBooleanExtra(ISFROMFAMILYCITY, false);

        isFromDressAdvice = parms.getBooleanExtra(ISFROMDRESSADVICE, false);
    }

    private void initResourse() {
        Util.setGSBackgroundByCurrentWeather(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initResourse();
        super.initView(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, until the user taps the search
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.more_city_and_return_btn).setOnClickListener(this);
        tvMoreOrReturn = (TextView) findViewById(R.id.more_city_and_return_btn_tv);

        etSearchCity = (EditText) findViewById(R.id.search_city_edit_tv);
        etSearchCity.addTextChangedListener(new TextWatcherImpl());

        mAddCityList = new ArrayList<>();
        mAddAddCityAdapter = new AddCityAdapter(this, mAddCityList);
        tvCityTitle = (TextView) findViewById(R.id.gv_add_city_title);

        GridView gvAddCity = (GridView) findViewById(R.id.gv_add_city);
        gvAddCity.setAdapter(mAddAddCityAdapter);
        gvAddCity.setOnItemClickListener(new AddCityOnItemClickListener());

        ivClear = (ImageView) findViewById(R.id.clear_btn);
        ivClear.setOnClickListener(this);

        llHotCity = (LinearLayout) findViewById(R.id.city_contents);

        tvNoMatch = (TextView) findViewById(R.id.no_matched_city_tv);
        lvSearchCity = (ListView) findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityBeanList = new ArrayList<>();

        mSearchCityAdapter = new ArrayAdapter<>(this, R.layout.lv_search_city, mSearchCityList);

        lvSearchCity.setAdapter(mSearchCityAdapter);
        lvSearchCity.setOnItemClickListener(new SearchCityOnItemClickListener());

        // The manager must be initialised with the application before getManager can hand out the
        // database.
        AssetsDatabaseManager.initManager(getApplication());
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db = mg.getDatabase("city.db");
    }


    @Override
    protected void initData() {
        super.initData();
        queryHotCities();
    }


    class AddCityOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only the hot-city and county levels end in a choice; the province and city levels
            // load the next level down.
            switch (mCurrentLevel) {
                case LEVEL_HOT_CITY:
                    // Only this branch checks the network; picks made at the county level go
                    // straight through.
                    if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                        Toast.makeText(AddCityActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Read through the adapter rather than mAddCityList; both hold the same list
                    // instance passed in initView.
                    CityLatlngBean clb = (CityLatlngBean) mAddAddCityAdapter.getItem(position);

                    if (isFromFamilyCity || isFromDressAdvice) {
                        Intent i = new Intent();
                        i.putExtra("family_city", clb);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    } else {
                        // isCityNoAdd is true when the name is not yet stored. addCity sets the
                        // result before this activity finishes.
                        if (isCityNoAdd(clb.getCityName())) {
                            addCity(clb);
                        } else {
                            Toast.makeText(AddCityActivity.this, "城市" + clb.getCityName() + "已添加", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case LEVEL_PROVINCE:
                    // A province bean has only a name and no coordinates; its name selects the
                    // next query.
                    mSelectedProvince = mAddCityList.get(position).getCityName();
                    queryCities();
                    break;

                case LEVEL_CITY:
                    mSelectedCity = mAddCityList.get(position).getCityName();
                    queryCounty();
                    break;

                case LEVEL_COUNTY:
                    CityLatlngBean countyBean = mAddCityList.get(position);

                    if (isFromFamilyCity || isFromDressAdvice) {
                        Intent i = new Intent();
                        i.putExtra("family_city", countyBean);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    } else {
                        if (isCityNoAdd(countyBean.getCityName())) {
                            addCity(countyBean);
                        } else {
                            Toast.makeText(AddCityActivity.this, "城市" + countyBean.getCityName() + "已添加", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    class SearchCityOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every search pick needs the network, whatever mode the screen was opened in.
            if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                Toast.makeText(AddCityActivity.this, "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }

            if (isFromFamilyCity || isFromDressAdvice) {
                CityLatlngBean clb = mSearchCityBeanList.get(position);
                Intent i = new Intent();
                i.putExtra("family_city", clb);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else {
                // Recovers the district from the displayed text "district-city - province" by
                // taking the part before the first "-". For example, "A-B - C" gives "A".
                String name = (mSearchCityAdapter.getItem(position)).toString().split("-")[0].trim();

                if (isCityNoAdd(name)) {
                    addCity(mSearchCityBeanList.get(position));
                } else {
                    Toast.makeText(AddCityActivity.this, "城市" + name + "已添加", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * These three strings are joined around the typed text. citypy concatenates the province and
     * city names with their pinyin fields; py adds the county fields. A row matches when either
     * contains the input. For example, input wh becomes where p.citypy like '%'||'wh'||'%'or p.py
     * like '%'||'wh'||'%'.
     */
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy,  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py   from city) as p where p.citypy like '%'||'";
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";

    class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so each edit re-queries the database.
            String input = s.toString();

            // matches() needs the whole string to fit, so only an input of exactly one letter is
            // lowercased; longer input is used as typed.
            Pattern p = Pattern.compile("[a-zA-Z]");
            Matcher m = p.matcher(input);

            if (m.matches()) {
                input = input.toLowerCase();
            }

            if (!TextUtils.isEmpty(input)) {
                // Exactly one trailing 省 or 市 is removed. For example, a four-character input
                // ending in 市 searches its first three characters.
                if (input.endsWith("省") || input.endsWith("市")) {
                    input = input.substring(0, input.length() - 1);
                }

                // Both lists are cleared together so the parallel indexes stay aligned.
                mSearchCityList.clear();
                mSearchCityBeanList.clear();

                // Search mode hides the hot-city panel and shows the clear button; the else branch
                // below undoes both.
                llHotCity.setVisibility(View.GONE);
                ivClear.setVisibility(View.VISIBLE);

                // quotes in the typed text are doubled so they stay inside the SQL literal
                String escaped = input.replace("'", "''");
                String sql = sql1 + escaped + sql2 + sql3 + escaped + sql2;
                Cursor cursor = db.rawQuery(sql, null);

                if (cursor.moveToFirst()) {
                    do {
                        String province = cursor.getString(cursor.getColumnIndex("province"));
                        String city = cursor.getString(cursor.getColumnIndex("city"));
                        String district = cursor.getString(cursor.getColumnIndex("county"));

                        // Rows with an empty county stand for the city itself, so the city name is
                        // shown and returned.
                        if (TextUtils.isEmpty(district))
                            district = city;

                        String lat = cursor.getString(cursor.getColumnIndex("lat"));
                        String lon = cursor.getString(cursor.getColumnIndex("lon"));

                        String displayedText = district + "-" + city + " - " + province;

                        SpannableString dt = new SpannableString(displayedText);

                        // Colours only the first district.length() characters, i.e. the name the
                        // user will pick.
                        dt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_3)), 0,
                                district.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mSearchCityList.add(dt);

                        CityLatlngBean cityLlb = new CityLatlngBean();
                        cityLlb.setCityName(district);
                        cityLlb.setLon(lon);
                        cityLlb.setLat(lat);
                        mSearchCityBeanList.add(cityLlb);


                    } while (cursor.moveToNext());
                }
                cursor.close();

                // The adapter is notified only when there are results. An empty result hides the
                // list instead, so the stale adapter contents are never visible.
                if (mSearchCityList.size() != 0) {
                    mSearchCityAdapter.notifyDataSetChanged();
                    lvSearchCity.setSelection(0);
                    lvSearchCity.setVisibility(View.VISIBLE);
                    tvNoMatch.setVisibility(View.GONE);
                } else {
                    lvSearchCity.setVisibility(View.GONE);
                    tvNoMatch.setVisibility(View.VISIBLE);
                }

            } else {
                // Clearing the box, by typing or by the clear button, restores the hot-city grid
                // without re-querying it.
                llHotCity.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.GONE);
                lvSearchCity.setVisibility(View.GONE);
                tvNoMatch.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Loads rows flagged hot=1, with coordinates, into the grid. If no row matches, the list is
     * still cleared, but the adapter, title and mCurrentLevel are left unchanged.
     */
    private void queryHotCities() {
        mAddCityList.clear();
        Cursor cursor = db.rawQuery("select city,lat,lon from city where hot=1", null);
        if (cursor.moveToFirst()) {
            do {
                String cityName = cursor.getString(cursor.getColumnIndex("city"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));
                String lon = cursor.getString(cursor.getColumnIndex("lon"));
                CityLatlngBean bean = new CityLatlngBean();
                bean.setCityName(cityName);
                bean.setLon(lon);
                bean.setLat(lat);
                mAddCityList.add(bean);

            } while (cursor.moveToNext());

            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("热门城市");
            mCurrentLevel = LEVEL_HOT_CITY;
        }
        cursor.close();
    }

    private void queryProvinces() {
        mAddCityList.clear();
        // distinct collapses the per-county rows so each province appears once.
        Cursor cursor = db.rawQuery("select distinct(province) from city", null);
        if (cursor.moveToFirst()) {
            do {
                String provinceName = cursor.getString(cursor.getColumnIndex("province"));
                CityLatlngBean bean = new CityLatlngBean();
                bean.setCityName(provinceName);
                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("中国");
            mCurrentLevel = LEVEL_PROVINCE;
        }
        cursor.close();
    }

    private void queryCities() {
        mAddCityList.clear();
        // The province name is spliced directly into the SQL text.
        String sql = "select distinct(city) from city where province='" + mSelectedProvince + "'";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String cityName = cursor.getString(cursor.getColumnIndex("city"));
                CityLatlngBean bean = new CityLatlngBean();
                bean.setCityName(cityName);
                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText(mSelectedProvince);
            mCurrentLevel = LEVEL_CITY;
        }
        cursor.close();
    }

    private void queryCounty() {
        mAddCityList.clear();
        // Returns one row per county of the selected city, each with its own coordinates.
        String sql = "select county,lat,lon from city where city='" + mSelectedCity + "'";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Starts from the city name so that a row with an empty county becomes an entry
                // for the city itself.
                String county = mSelectedCity;
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("county"))))
                    county = cursor.getString(cursor.getColumnIndex("county"));
                String lon = cursor.getString(cursor.getColumnIndex("lon"));
                String lat = cursor.getString(cursor.getColumnIndex("lat"));

                CityLatlngBean bean = new CityLatlngBean();
                bean.setCityName(county);
                bean.setLat(lat);
                bean.setLon(lon);
                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText(mSelectedCity);
            mCurrentLevel = LEVEL_COUNTY;
        }
        cursor.close();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;

            case R.id.more_city_and_return_btn:
                // State 0 marks the on-screen button, which differs from the back key (state 1)
                // only at the hot-city level.
                dispatchBackAction(0);
                return;

            case R.id.clear_btn:
                etSearchCity.setText("");
                return;

            default:
                break;
        }
    }

    /**
     * At the hot-city level, state 0 opens the province list and relabels the button 返回, while
     * state 1 closes the screen. At the other levels the state is ignored and one level up is
     * reloaded. Example with the back key from counties: cities → provinces → hot cities (button
     * relabelled 更多城市) → finish.
     */
    private void dispatchBackAction(int state) {
        switch (mCurrentLevel) {
            case LEVEL_HOT_CITY:
                switch (state) {
                    case 0:
                        queryProvinces();
                        tvMoreOrReturn.setText("返回");
                        break;

                    case 1:
                        finish();
                        break;

                    default:
                        break;
                }
                break;

            case LEVEL_PROVINCE:
                queryHotCities();
                tvMoreOrReturn.setText("更多城市");
                break;

            case LEVEL_CITY:
                queryProvinces();
                break;

            case LEVEL_COUNTY:
                queryCities();
                break;
        }
    }


    /**
     * True only when queryCityManage returns 0 for this name; any other count counts as already
     * added.
     */
    private boolean isCityNoAdd(String cityStr) {
        int result = WeatherDBOperate.getInstance().queryCityManage(cityStr);
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A bean named "定位" starts a location request instead of returning itself. Otherwise an
     * IsLocationModel with false goes under "city_name" on the launching intent, and this activity
     * finishes.
     */
    private void addCity(CityLatlngBean cityBean) {
        if (cityBean.getCityName().equals("定位")) {
            startLocation();
        } else {
            IsLocationModel ilm = new IsLocationModel(false, cityBean);
            // Reuses the launching intent as the result, so its original extras travel back
            // alongside "city_name".
            Intent i = getIntent();
            i.putExtra("city_name", ilm);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Ends with a toast when the network is unavailable or when queryCityManage("自动定位") returns
     * exactly 1. Any other count goes on to show the dialog and locate.
     */
    private void startLocation() {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        int i = WeatherDBOperate.getInstance().queryCityManage("自动定位");
        if (i == 1) {
            Toast.makeText(this, "自动定位已添加", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("正在定位，请稍候…");
        getLocation();
    }

    private void getLocation() {
        locationService = LocationService.getInstance(this);
        // Stopping first means a repeated call restarts the request rather than overlapping a
        // running one.
        locationService.stop();

        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                afterLocation(aMapLocation);
            }
        });
        locationService.start();
    }

    private void afterLocation(AMapLocation aMapLocation) {
        // Null or failed fixes are ignored and the dialog stays up. It is not cancelable, so it
        // only closes when a fix with error code 0 arrives.
        if (null == aMapLocation || aMapLocation.getErrorCode() != 0) {
            return;
        }

        closeProgressDialog();

        String city = aMapLocation.getCity();
        // If the normalised name is null, the dialog has already closed but no result is set and
        // the screen stays open.
        city = StringUtil.setCity(city);
        CityLatlngBean clbean = new CityLatlngBean();
        clbean.setCityName(city);
        // Coordinates are stored as text, matching the string lat/lon that the database queries
        // put in the beans.
        clbean.setLat(String.valueOf(aMapLocation.getLatitude()));
        clbean.setLon(String.valueOf(aMapLocation.getLongitude()));

        if (city != null) {
            IsLocationModel ilm = new IsLocationModel(true, clbean);
            Intent i = getIntent();
            i.putExtra("city_name", ilm);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * The dialog is built once, and the message is set only then. Later calls show the same dialog
     * with the first message.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.Theme_MyDialog);
            mProgressDialog.setContentView(R.layout.dialog_loading);
            mProgressDialog.setCancelable(false);
            TextView tvMessage = (TextView) mProgressDialog.findViewById(R.id.dialog_msg);
            tvMessage.setText(message);
            mProgressDialog.show();
        }
        mProgressDialog.show();
    }

    private void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dispatchBackAction(1);
    }

    @Override
    protected void onDestroy() {
        // locationService is only non-null after getLocation ran, so screens that never located
        // skip the cleanup.
        if (null != locationService) {

            locationService.stop();
            locationService.destroy();
        }
        super.onDestroy();
    }

}
