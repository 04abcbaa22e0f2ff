/*
 * Manages the user's saved cities as a grid: entries load from WeatherDBOperate, a blank
 * CityManageNew is appended as the final add tile, and each real entry shows its current weather.
 * A refresh pass walks the list one city at a time. refresh sends a request through
 * requestWeatherData, and the callback posts a SetCityInfoRunnable to the UI thread. That runnable
 * stores the result and calls continueRefreshOrStop to fetch the next index. Adding a city, either
 * from AddCityActivity or from the current location, inserts a placeholder before the add tile
 * that the same runnable fills in. Picking a city puts it in LocationCache and finishes with a
 * result code.
 */
package com.fensarel.nwapp_wh.citymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseActivity;
import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.live.Message;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.Util;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
* @description: 管理城市
*/
public class CityManagerActivity extends BaseActivity {
    private GridView mGridView;
    /**
     * Adapter over mCityManageList; the index given to its displayProgressBar marks the entry
     * being loaded, and -1 clears it.
     */
    private CityManageAdapter mCityManageAdapter;
    /**
     * Kept in a field so item clicks can be set to null during delete mode or an add and restored
     * afterwards.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private ImageView mEditBtn;
    private ImageView mAcceptBtn;
    private ImageView mRefreshBtn;
    private ImageView mCancelRefreshBtn;
    private static final String TAG = "CityManagerActivity";
    /**
     * Request code for AddCityActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CITY_MANAGE = 1;

    /**
     * True while a refresh pass runs; clearing it does not cancel the request in flight, it only
     * stops the pass at the next continueRefreshOrStop.
     */
    private boolean mIsRefreshing;
    /**
     * Set when the default city may have changed; onBack then finishes through the selection held
     * in LocationCache.
     */
    private boolean mIsDefaultCityChanged = false;
    /**
     * Saved cities followed by one blank entry at index size - 1 that acts as the add tile, so the
     * last real city is always at size - 2.
     */
    private List<CityManageNew> mCityManageList;
    /**
     * The single entry being added; only one add runs at a time because item clicks and the edit
     * button are disabled while mIsCityAdding is true.
     */
    private CityManageNew mCityManage;
    private boolean mIsCityAdding = false;
    /**
     * Negative sentinels passed to requestWeatherData and SetCityInfoRunnable in place of a list
     * index, telling the runnable to fill mCityManage instead of refreshing an existing entry.
     */
    private static final int ADD_CITY = -1;
    private static final int ADD_LOCATION = -2;

    /**
     * Most recent weather call; every call made by requestWeatherData is also kept in mCalls so
     * onDestroy can cancel those still pending.
     */
    private Call<Message> currentCallback;
    private final List<Call<Message>> mCalls = new ArrayList<>();


    public CityManagerActivity() {
        super(R.layout.citymanager_layout, true, 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initResourse();
        initAdapter();

        super.initView(savedInstanceState);

        mOnItemClickListener = new OnItemClickListenerImpl();

        mGridView = findViewById(R.id.gv_city_manage);
        mGridView.setAdapter(mCityManageAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the add tile, so a long press there does nothing, but it is
                // still consumed by returning true.
                if(position != mCityManageList.size() - 1){
                    //当正在刷新时长按删除或添加，停止刷新；
                    mIsRefreshing = false;
                    ShowDeleteAccept();
                }
                return true;
            }
        });

        findViewById(R.id.action_return).setOnClickListener(this);
        mEditBtn = (ImageView) findViewById(R.id.action_edit);
        mEditBtn.setOnClickListener(this);
        mAcceptBtn = (ImageView) findViewById(R.id.action_accept);
        mAcceptBtn.setOnClickListener(this);
        mRefreshBtn = (ImageView) findViewById(R.id.action_refresh);
        mRefreshBtn.setOnClickListener(this);
        mCancelRefreshBtn = (ImageView) findViewById(R.id.action_refresh_cancel);
        mCancelRefreshBtn.setOnClickListener(this);

        // Runs before beginRefresh so that, if it starts an add, refresh recognises the
        // placeholder through mIsCityAdding and skips it.
        addPosition();

        beginRefresh();
    }

    // 自动定位，是否保存过
    private void addPosition(){
        // 如果定位成功了才进入，否则什么都不做
        if (AppGlobal.getInstance().getLocation() == null){
            // Nothing is added without a located city name; this check also keeps setCity from
            // receiving an empty string.
            return;
        }
        if (TextUtils.isEmpty(AppGlobal.getInstance().getLocation().getCity())){
            return;
        }
        // 是否存过自动定位，如果存过不做什么，否则就新增一个自动定位
        if (WeatherDBOperate.getInstance().queryCityManage("自动定位") != 1){
            // 先显示到列表，再请求天气
            mGridView.setOnItemClickListener(null);
            // Item clicks stay off so the user cannot pick or add another city until
            // processCityManage restores the listener.
            mIsCityAdding = true;
            mCityManage = new CityManageNew();
            // Inserted at size - 1, just before the add tile, so the new entry ends up at size -
            // 2, the index given to the spinner. With two cities the list grows from 3 to 4 and
            // the spinner shows at index 2.
            mCityManageList.add(mCityManageList.size() - 1, mCityManage);
            mCityManageAdapter.displayProgressBar(mCityManageList.size() - 2);
            mCityManageAdapter.notifyDataSetChanged();
            // 请求自动定位
            requestWeatherData(ADD_LOCATION, this.setCity(AppGlobal.getInstance().getLocation().getCity()),
                    AppGlobal.getInstance().getLocation().getLat(),
                    AppGlobal.getInstance().getLocation().getLon());
        }
    }



    private void initResourse(){
        Util.setGSBackgroundByCurrentWeather(this);
    }

    private void initAdapter(){
        mCityManageList = new ArrayList<>();

        // The empty list created above is replaced by the list loadCityManages returns, and the
        // add tile is appended to that list.
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();

        CityManageNew cmn = new CityManageNew();

        mCityManageList.add(cmn);
        mCityManageAdapter = new CityManageAdapter(this, mCityManageList);
        // When the adapter reports a database change, delete mode ends: item clicks come back and
        // the edit button replaces the accept button.
        mCityManageAdapter.setDBObserverListener(new DBObserverListener() {
            @Override
            public void onDBDataChanged() {
                mGridView.setOnItemClickListener(mOnItemClickListener);
                mEditBtn.setVisibility(View.VISIBLE);
                mAcceptBtn.setVisibility(View.GONE);
            }
        });
        // Any change the adapter reports here marks the default city as changed, so onBack will
        // finish through LocationCache.
        mCityManageAdapter.setNotifyListener(new NotifyListener() {
            @Override
            public void onChanged() {
                //标记默认城市已改变
                mIsDefaultCityChanged = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_return:
                mIsRefreshing = false;
                onBack();
                break;
            case R.id.action_edit:
                // Ignored while an add is in progress, or when the grid has a single child, which
                // would be only the add tile.
                if (mIsCityAdding || mGridView.getChildCount() == 1) {
                    return;
                }
                //当正在刷新时点击手动删除城市时，停止刷新；
                mIsRefreshing = false;
                ShowDeleteAccept();
                break;
            case R.id.action_accept:
                hideDeleteAccept();
                break;
            case R.id.action_refresh:
                beginRefresh();
                break;
            case R.id.action_refresh_cancel:
                // Stopping only clears the flag and the spinner; a request already sent still
                // completes, its city is saved, and continueRefreshOrStop then ends the pass.
                mIsRefreshing = false;
                mCityManageAdapter.displayProgressBar(-1);
                mCityManageAdapter.notifyDataSetChanged();
                mRefreshBtn.setVisibility(View.VISIBLE);
                mCancelRefreshBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the result from the chosen entry. The auto-location entry gives result code 10 and
     * turns city forecast off. Any other city gives RESULT_OK and turns it on. A null entry closes
     * the screen without setting a result.
     */
    private void myFinish(CityManageNew cityManage){
        if(cityManage != null) {
            if (cityManage.getCityName().equals("自动定位")) {
                //表示没有选择选择城市
                AppGlobal.getInstance().setCityForecast(false);
                setResult(10, this.getIntent());
                this.finish();

            } else {
                //选择了非自动定位的城市
                AppGlobal.getInstance().setCityForecast(true);
                setResult(RESULT_OK, this.getIntent());
                this.finish();
            }
        }else{
            this.finish();
        }
    }

    /**
     * Finish with a slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Show the Accept button and clear the click event of item click for
     * the GridView, Let user choose the item to delete;
     */
    private void ShowDeleteAccept() {
        mGridView.setOnItemClickListener(null);
        mCityManageAdapter.setCityDeleteButton(true);
        mCityManageAdapter.notifyDataSetChanged();
        mEditBtn.setVisibility(View.GONE);
        mAcceptBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the Accept button and recover the click event of item click for
     * the GridView, Do not let user choose the item to delete;
     */
    private void hideDeleteAccept() {
        // While a city is still being added, processCityManage restores item clicks.
        if (!mIsCityAdding) {
            mGridView.setOnItemClickListener(mOnItemClickListener);
        }
        mCityManageAdapter.setCityDeleteButton(false);
        mCityManageAdapter.notifyDataSetChanged();
        mAcceptBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
    }

    class OnItemClickListenerImpl implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            //当正在刷新时点击item时，停止刷新；
            mIsRefreshing = false;
            // The last position is the add tile and opens AddCityActivity; any other position
            // becomes the cached selection and closes the screen.
            if (position == mCityManageList.size() - 1) {
                // Returns early when Utils.isFastDoubleClick reports a repeat tap, so a quick
                // second tap does not start the add screen again.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(CityManagerActivity.this,
                        AddCityActivity.class);
                startActivityForResult(intent, REQUEST_CITY_MANAGE);
            } else {
                CityManageNew cityManage = (CityManageNew) mCityManageAdapter.getItem(position);
                // The choice is cached in LocationCache, which modifyCity reads back later on back
                // navigation.
                LocationCache.put(cityManage);

                myFinish(cityManage);
            }
        }
    }

    /**
     * Save the temperature、weatherCode、weatherType and so on the specified city;
     * and refresh the information of specified position of city will
     * update the data base;
     */
    class SetCityInfoRunnable implements Runnable{

        /**
         * Built by the request callback and run through runOnUiThread, so all list and adapter
         * changes below happen on the UI thread.
         */
        private WeatherInfo mWeatherInfo;
        private int mPosition;

        public SetCityInfoRunnable(WeatherInfo w, int pos){
            mWeatherInfo = w;
            mPosition = pos;
        }

        @Override
        public void run() {
            // mPosition is either a list index or one of ADD_CITY and ADD_LOCATION.
            if(mPosition == ADD_CITY){
                //是手动添加城市
                processCityManage(mWeatherInfo.getCity());
            } else if(mPosition == ADD_LOCATION){
                //是自动定位，更新位置
                mCityManage.setLocationCity(mWeatherInfo.getCity());
                // The place name was stored in locationCity just above, while the shown name
                // becomes '自动定位'; refresh later sends locationCity for such entries.
                processCityManage("自动定位");
            } else {
                //刷新城市
                final CityManageNew cmn = mCityManageList.get(mPosition);
                // The entry at the index captured when the request started is updated in place and
                // saved, and then the pass moves on.
                cmn.setTemp(mWeatherInfo.getTemperature());
                cmn.setWeatherType(mWeatherInfo.getWeatherType());
                cmn.setWeatherCode(mWeatherInfo.getWeatherCode());
                cmn.setLat(mWeatherInfo.getLat());
                cmn.setLon(mWeatherInfo.getLon());
                cmn.setHubei(mWeatherInfo.isHubei());
                WeatherDBOperate.getInstance().saveCityManage(cmn);
                continueRefreshOrStop(mPosition);
            }
        }

        /**
         * Fills the placeholder inserted by addPosition or onActivityResult, clears the spinner
         * and saves the entry.
         */
        private void processCityManage(String cityName){
            mCityManage.setCityName(cityName);
            mCityManage.setTemp(mWeatherInfo.getTemperature());
            mCityManage.setWeatherType(mWeatherInfo.getWeatherType());
            mCityManage.setWeatherCode(mWeatherInfo.getWeatherCode());
            mCityManage.setLat(mWeatherInfo.getLat());
            mCityManage.setLon(mWeatherInfo.getLon());
            mCityManage.setHubei(mWeatherInfo.isHubei());
            mCityManageAdapter.displayProgressBar(-1);
            mCityManageAdapter.notifyDataSetChanged();
            // Re-enables item clicks unless delete mode is showing, and clears mIsCityAdding, both
            // set when the add began.
            if (mEditBtn.getVisibility() == View.VISIBLE) {
                mGridView.setOnItemClickListener(mOnItemClickListener);
            }
            mIsCityAdding = false;
            WeatherDBOperate.getInstance().saveCityManage(mCityManage);
            // A size of 2 means the new city is the only one besides the add tile, so it becomes
            // the cached selection and the default is marked as changed.
            if (mCityManageList.size() == 2) {
                mCityManageAdapter.notifyDataSetChanged();
                LocationCache.put(mCityManage);
                mIsDefaultCityChanged = true;
            }
        }
    }

    /**
     * Save the temperature、weatherCode、weatherType and so on the specified city;
     * and refresh the information of specified position of item will
     * update the data base;
     *
     * @param position : Index of city in list;
     */
    private void refresh(int position) {
        // The entry still being filled by an add is skipped.
        if (mIsCityAdding && mCityManageList.get(position) == mCityManage) {
            continueRefreshOrStop(position);
            return;
        }
        // The spinner stays on this entry until the next refresh call moves it or
        // hideProgressBarDisplayRefresh clears it.
        mCityManageAdapter.displayProgressBar(position);
        mCityManageAdapter.notifyDataSetChanged();
        final CityManageNew cmn = mCityManageList.get(position);

        // An empty locationCity marks a manually added city, which sends its own name.
        if(TextUtils.isEmpty(cmn.getLocationCity())){
            requestWeatherData(position, cmn.getCityName(), cmn.getLat(), cmn.getLon());
        }else{
            //表示是自动定位
            requestWeatherData(position, cmn.getLocationCity(), cmn.getLat(), cmn.getLon());
        }
    }

    /**
     * Change "Refresh" button to "Cancel" button and Set the flag of
     * mIsRefreshing to true to begin refreshing,switch position to zero and call the
     * refresh method;
     */
    private void beginRefresh() {
        // A size of 1 means only the add tile exists, so there is nothing to refresh.
        if (mCityManageList.size() == 1) {
            return;
        }

        if(!Utils.isNetworkAvailable(this)){
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        // A hidden edit button means delete mode is showing; it is closed before the refresh
        // starts.
        if (mEditBtn.getVisibility() == View.GONE) {
            hideDeleteAccept();
        }
        mRefreshBtn.setVisibility(View.INVISIBLE);
        mCancelRefreshBtn.setVisibility(View.VISIBLE);
        mIsRefreshing = true;
        int position = 0;
        refresh(position);
    }

    /**
     * call the refresh method for the next city which is not the last city in the list;
     * hide the processBar and display the refresh button when
     * finish refresh all city in the list or refreshing is stopped;
     *
     * @param position
     */
    private void continueRefreshOrStop(int position) {
        // size - 2 is the last real city, so the pass stops there, or as soon as mIsRefreshing is
        // cleared. With three cities the list size is 4: positions 0, 1 and 2 are fetched, and at
        // 2 the test 2 < 2 fails and the spinner is cleared.
        if (position < mCityManageList.size() - 2 && mIsRefreshing) {
            //更新完数据修改position，更新下一个城市
            position = position + 1;
            refresh(position);
        } else {
            hideProgressBarDisplayRefresh();
        }
    }

    /**
     * Hide the processBar and display the RefreshButton;
     */
    private void hideProgressBarDisplayRefresh() {
        mCityManageAdapter.displayProgressBar(-1);
        mCityManageAdapter.notifyDataSetChanged();
        mRefreshBtn.setVisibility(View.VISIBLE);
        mCancelRefreshBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled AddCityActivity returns without changing the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CITY_MANAGE:
                // Same placeholder steps as in addPosition: clicks off, entry inserted before the
                // add tile, spinner at its index size - 2.
                mGridView.setOnItemClickListener(null);
                mIsCityAdding = true;
                mCityManage = new CityManageNew();
                mCityManageList.add(mCityManageList.size() - 1, mCityManage);
                mCityManageAdapter.displayProgressBar(mCityManageList.size() - 2);
                mCityManageAdapter.notifyDataSetChanged();

                // The picked city arrives as a serialized model under 'city_name', with lat and
                // lon as strings; isLocation decides whether it is filled as a normal city or as
                // the auto-location entry.
                IsLocationModel m = (IsLocationModel) intent.getSerializableExtra("city_name");
                CityLatlngBean b = m.getCity();
                if (!m.isLocation()) {
                    requestWeatherData(ADD_CITY, b.getCityName(), Double.parseDouble(b.getLat()), Double.parseDouble(b.getLon()));
                }else {
                    requestWeatherData(ADD_LOCATION, b.getCityName(), Double.parseDouble(b.getLat()), Double.parseDouble(b.getLon()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends one current-weather request by coordinates only. position is passed unchanged to
     * SetCityInfoRunnable, and cityName is only copied onto the result.
     */
    private void requestWeatherData(int position, String cityName, double lat, double lon){

        // Coordinates go through Util.keep3Decimals and are narrowed to float; these same values
        // are stored on the entry.
        final float mLat = (float)Util.keep3Decimals(lat);
        final float mLon = (float)Util.keep3Decimals(lon);

        currentCallback = RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(
                mLat,
                mLon);
        mCalls.add(currentCallback);
        currentCallback.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // An error HTTP status gets the same placeholder result as a network failure.
                if(response.isSuccessful()){
                    WeatherInfo weatherInfo = new WeatherInfo();

                    // A reply whose msg is not 'ok' still produces an entry, filled with the
                    // placeholder values.
                    if(response.body().getMsg().equals("ok")){
                        CurrentWeather weather = response.body().getResult();

                        // Missing main and weather parts fall back separately, so a reply can show
                        // a real temperature with '暂无' as its weather text.
                        if(weather.getMain() != null){
                            weatherInfo.setTemperature(String.valueOf(weather.getMain().getTemperature()) + "℃");
                        } else {
                            weatherInfo.setTemperature("--℃");
                        }

                        if(weather.getWeather() != null){
                            weatherInfo.setWeatherType(weather.getWeather().getWeatherMsg());
                            weatherInfo.setWeatherCode(String.valueOf(weather.getWeather().getWeatherCode()));
                        } else {
                            weatherInfo.setWeatherType("暂无");
                            weatherInfo.setWeatherCode("暂无");
                        }

                        // 判断是不是湖北
                        if ("湖北省".equals(weather.getLocal().getProvince())){
                            // Reached only when the reply's province equals '湖北省'; every other
                            // reply sets the flag to false.
                            weatherInfo.setHubei(true);
                            if (weather.getWeather() != null) {
                                weatherInfo.setWeatherType(weather.getWeather().getWeatherMsg());
                                weatherInfo.setWeatherCode(String.valueOf(weather.getWeather().getWeatherCode()));
                            }
                        }else {
                            weatherInfo.setHubei(false);
                        }

                        weatherInfo.setCity(cityName);
                        weatherInfo.setLat(mLat);
                        weatherInfo.setLon(mLon);
                    } else {
                        weatherInfo.setTemperature("--℃");
                        weatherInfo.setWeatherType("暂无");
                        weatherInfo.setWeatherCode("暂无");
                        weatherInfo.setCity(cityName);
                        weatherInfo.setLat(mLat);
                        weatherInfo.setLon(mLon);
                    }

                    // The result goes to the UI thread tagged with the same position the request
                    // was made for.
                    runOnUiThread(new SetCityInfoRunnable(weatherInfo, position));
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // Calls cancelled in onDestroy end here without touching the closed screen.
                if (call.isCanceled()) {
                    return;
                }
                // A failure still advances the pass: the entry gets placeholder values, so
                // continueRefreshOrStop runs and the next city is fetched.
                WeatherInfo weatherInfo = new WeatherInfo();

                weatherInfo.setTemperature("--℃");
                weatherInfo.setWeatherType("暂无");
                weatherInfo.setWeatherCode("暂无");
                weatherInfo.setCity(cityName);
                weatherInfo.setLat(mLat);
                weatherInfo.setLon(mLon);

                runOnUiThread(new SetCityInfoRunnable(weatherInfo, position));
            }
        });
    }

    // 获取逐小时天气，用第一条数据更新天气现象
    private void requestHourWeatherData(WeatherInfo weatherInfo, double lat, double lon){
        RetrofitUtil.getService(ForecastService.class).oneHourWeather(
                lat,
                lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage data) {
                if (data != null){
                    List<HourGrid> list = data.getList();
                    if (list != null && list.size() > 0){
                        HourGrid grid = list.get(0);
                        weatherInfo.setWeatherCode("" + grid.getWeatherCode());
                        weatherInfo.setWeatherType(WeatherUtils.cvtWeatherCode2Text(grid.getWeatherCode()));
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelled calls reach onFailure, where the isCanceled check stops any UI update.
        for (Call<Message> call : mCalls) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // During a refresh, the first back press only stops the pass, and a second press leaves
        // the screen.
        if (mIsRefreshing) {
            //当正在更新时点击返回键时，停止刷新；
            mIsRefreshing = false;
        } else {
            onBack();
        }
    }

    /*************************************************
     * 功   能：返回，按缓存的城市设置结果并关闭页面
     * 参   数：无
     * 返回值：无
     *************************************************/
    private void onBack() {
        // The screen finishes through the cached selection unless an add is in progress, the
        // default has not changed and the adapter count is not 2; only then does it close without
        // a result.
        if (mIsDefaultCityChanged || mCityManageAdapter.getCount() == 2
                || !mIsCityAdding) {
            mCityManageAdapter.notifyDataSetChanged();
            modifyCity();
        } else {
            this.finish();
        }
    }

    /**
     * Returns the name without its final character, so a four-character name becomes its first
     * three; an empty input would make substring throw.
     */
    public String setCity(String location){
        return location.substring(0, (location.length() - 1));
    }

    /*************************************************
     * 功   能：按缓存的城市信息结束页面
     * 参   数：无
     * 返回值：无
     *************************************************/
    private void modifyCity() {
        // Uses whatever LocationCache holds; a null there closes the screen without a result.
        myFinish(LocationCache.getCityManager());
    }

}
