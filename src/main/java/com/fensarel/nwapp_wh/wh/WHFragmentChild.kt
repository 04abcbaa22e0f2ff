package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.share.android.api.AbsPlatform

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baidu.speech.utils.analysis.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.MyXYDayAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage
import com.fensarel.nwapp_wh.bean.forecast.MessageDay
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.bean.main.HistoryToday
import com.fensarel.nwapp_wh.bean.main.SunRiseMsg
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.cache.LocationCache
import com.fensarel.nwapp_wh.citymanager.AppGlobal
import com.fensarel.nwapp_wh.citymanager.AppLocation
import com.fensarel.nwapp_wh.citymanager.CityManageNew
import com.fensarel.nwapp_wh.citymanager.CityManagerActivity
import com.fensarel.nwapp_wh.event.WeatherEvent
import com.fensarel.nwapp_wh.event.XYFragmentEvent
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_wh.user.login.LoginActivity
import com.fensarel.nwapp_wh.util.DateUtil
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.TimeUtil
import com.fensarel.nwapp_wh.util.Utils
import com.fensarel.nwapp_wh.view.NoticeView
import com.fensarel.nwapp_wh.view.PushDialog
import com.fensarel.nwapp_wh.view.WeatherXYView

import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class WHFragmentChild : BaseFragment(), View.OnClickListener {
    private var v: ImageView? = null
    private var video: VideoView? = null
    private var video_view_container: ConstraintLayout? = null
    private var isHubei = false
    private var tvAddress: TextView? = null
    private var tvHistoryWeather: TextView? = null
    private var llMenu: LinearLayout? = null
    private var tvPublishTime: TextView? = null
    private var tvWeather: TextView? = null
    private var temp: TextView? = null
    private var mine: ImageView? = null
    private var cityName = ""
    private var tvTime: TextView? = null
    private var tvTimeNew: TextView? = null
    private var rlRoot: ConstraintLayout? = null
    var hourList: MutableList<HourGrid>? = null
    private var dayList: MutableList<ForecastDayWeather>? = null
    var validWarnList: MutableList<MetroWarnReponse>? = null
    internal var warnList: MutableList<MetroWarnReponse>? = null
    private var pushDialog: PushDialog? = null

    private var tvHumDesc: TextView? = null
    private var weekweather_line: View? = null
    private var tvWindDesc: TextView? = null
    private var tvWindSpeedDesc: TextView? = null
    private var warnView: NoticeView? = null
    private var icSearch: ImageView? = null
    private var rvHourWeather: RecyclerView? = null
    private var rvWeekWeather: RecyclerView? = null
    private var dayweather_rl: RelativeLayout? = null
    private var rl: RelativeLayout? = null
    private var menuOpen: Boolean = false
    private var mCityManageList: List<CityManageNew>? = null
    private var currentWeather: CurrentWeather? = null
    private var hourGridMessage: HourGridMessage? = null
    private var messageDay: MessageDay? = null
    private var tvHourPublishTime: TextView? = null
    private var tvWeekPublishTime: TextView? = null
    private var none_data_24h: TextView? = null
    private var none_data_10d: TextView? = null

    private var modelList: List<ModelBean>? = null
    private var lat = 0.0
    private var lon = 0.0

    private var wv: WeatherXYView? = null

    private var userStaInfo = ""

    fun newInstance(lat: Double, lon: Double, cityName: String?, isHubei: Boolean, num: Int): WHFragmentChild {
        val fragment = WHFragmentChild()
        val bundle = Bundle()
        bundle.putDouble("lat", lat)
        bundle.putDouble("lon", lon)
        bundle.putString("cityName", cityName)
        bundle.putInt("num", num)
        bundle.putBoolean("isHubei", isHubei)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutResourceId(): Int = R.layout.fragment_wh_child

    override fun initView() {
        super.initView()
        userStaInfo = SpUtil.getUserStaInfo(activity)
        llMenu = `$`(R.id.fragment_xy_ll_menu) as LinearLayout
        mine = `$`(R.id.fragment_xy_mine) as ImageView
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView
        weekweather_line = `$`(R.id.weekweather_line)

        icSearch = `$`(R.id.fragment_xy_search) as ImageView
        warnView = `$`(R.id.warn_view) as NoticeView
        wv = `$`(R.id.wv) as WeatherXYView
        tvAddress = `$`(R.id.fragment_xy_address) as TextView
        v = `$`(R.id.v) as ImageView
        tvHistoryWeather = `$`(R.id.tv_history_weather) as TextView
        tvWeather = `$`(R.id.fragment_xy_tv_weather) as TextView
        video_view_container = `$`(R.id.video_view_container) as ConstraintLayout
        tvTimeNew = `$`(R.id.tv_publish_time_new) as TextView
        dayweather_rl = `$`(R.id.dayweather_rl) as RelativeLayout
        tvHumDesc = `$`(R.id.fragment_xy_hum_desc) as TextView
        rvHourWeather = `$`(R.id.rv_one_hour_weather) as RecyclerView
        rvWeekWeather = `$`(R.id.fragment_xy_weekweather_rv) as RecyclerView
        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time) as TextView
        tvWeekPublishTime = `$`(R.id.tv_week_update_time) as TextView

        tvTime = `$`(R.id.fragment_xy_tv_time) as TextView
        val calendar: Calendar = Calendar.getInstance()
        val weekStr: String = TimeUtil.getWeekOfDate(calendar)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        tvTime!!.text = """${year}年${month}月${day}日  $weekStr"""
        rlRoot = `$`(R.id.fragment_xy_rl_root) as ConstraintLayout
        v!!.setImageBitmap(getimage())
        val height = statusBarHeight
        rlRoot!!.setPadding(0, height, 0, 0)
        rl = `$`(R.id.rl) as RelativeLayout
        none_data_24h = `$`(R.id.none_data_24h) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView

        temp = `$`(R.id.fragment_xy_temp) as TextView
        video = `$`(R.id.fragment_xy_video) as VideoView
        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_qing_bg_wh)
        startVideo(R.raw.qing_wh)

        tvWindDesc = `$`(R.id.fragment_xy_tv_wind_desc) as TextView
        tvWindSpeedDesc = `$`(R.id.fragment_xy_tv_wind_speed_desc) as TextView
        rl!!.setOnClickListener(this)
        mine!!.setOnClickListener(this)
        icSearch!!.setOnClickListener(this)
        rvHourWeather!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvWeekWeather!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val model = SpUtil.getModel(context)
        modelList = ArrayList<ModelBean>()
        if (!TextUtils.isEmpty(model)) {
            modelList =
                    Gson().fromJson<List<ModelBean>>(model, object : TypeToken<List<ModelBean>>() {

                    }.type)
        }
        val firstMenuList = ArrayList<ModelBean>()
        val menuMap = HashMap<String, ArrayList<ChildrenBean>>()
       for (bean: ModelBean in modelList!!) {
            val secondMenuList = ArrayList<ChildrenBean>()
            val classCode = bean.name
            firstMenuList.add(bean)
            for (childrenBean: ChildrenBean in bean.children) {
                secondMenuList.add(childrenBean)
            }
            menuMap[classCode] = secondMenuList
        }
    }

    val statusBarHeight: Int
        get() {
            val res = activity!!.resources
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            return res.getDimensionPixelSize(resourceId)
        }

    fun getimage(): Bitmap {
        val media = MediaMetadataRetriever()
        val uri = Uri.parse("android.resource://" + context!!
            .packageName + "/" + R.raw.gif)
        media.setDataSource(context, uri)
        val bitmap1 = media.getFrameAtTime(0)
        media.release()
        return bitmap1!!
    }

    override fun setListener() {
        super.setListener()
        initLocation()
        tvHistoryWeather!!.setOnClickListener {
            val msg = tvHistoryWeather!!.text.toString()
            if (!TextUtils.isEmpty(msg)) {
                val dialogView = View.inflate(activity, R.layout.dialog_main_history, null)
                val tvContent = dialogView.findViewById<TextView>(R.id.tv_history_dialog)
                tvContent.text = msg.replace(" ", "")
                val dialog = AlertDialog.Builder(activity!!, R.style.MyDialogStyle)
                        .create()
                dialog.setView(dialogView)
                dialog.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        val bundle = arguments
        if (bundle != null) {
            lat = bundle.getDouble("lat")
            lon = bundle.getDouble("lon")
            cityName = bundle.getString("cityName", "")
            isHubei = bundle.getBoolean("isHubei")
            if (!TextUtils.equals(cityName, "自动定位")) {
                tvAddress!!.text = cityName
            } else {
                val city = LocationCache.getLocationCity()
                if (city != null) {
                    val cityManger = city.cityName
                    tvAddress!!.text = cityManger
                }
            }
            requestData(lat, lon)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_xy_iv_slide -> if (menuOpen) {
                val marginLayoutParams = llMenu!!.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(0, 0, 0, -dp2px(context, 100))
                llMenu!!.requestLayout()
                menuOpen = false
            } else {
                val marginLayoutParams = llMenu!!.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(0, 0, 0, 0)
                llMenu!!.requestLayout()
                menuOpen = true
            }
            R.id.fragment_xy_mine -> {
                if (SpUtil.isLogin(context)) {
                    startActivity(Intent(context, WHUserCenterActivity::class.java))
                } else {
                    startActivity(Intent(context, LoginActivity::class.java))
                }
            }
            R.id.fragment_xy_search -> toCityManager()
        }
    }

    private inner class MyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            if (aMapLocation.errorCode == 0) {
                val appLocation = AppLocation(aMapLocation)
                AppGlobal.getInstance().isCityForecast = false
                AppGlobal.getInstance().location = appLocation
                LocationCache.put(appLocation)
                adCode = appLocation.adCode
                tvAddress!!.text = aMapLocation.city + aMapLocation.district + aMapLocation.street
                mLocationClient!!.stopLocation()
            } else {
                showToast("网络异常,刷新数据失败")
            }
        }
    }

    /**
     * 初始化定位
     *
     */
    var mLocationClient: AMapLocationClient? = null
    var option: AMapLocationClientOption? = null


    fun initLocation() {
        //初始化client
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(AbsPlatform.getApplicationContext())
        val locationListener = MyLocationListener()
        option = AMapLocationClientOption()
        //设置定位回调监听
        mLocationClient!!.setLocationListener(locationListener)
        //设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        option!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        //设置定位模式为高精度模式
        option!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置为单次定位
        option!!.isOnceLocation = true
        //开启缓存机制
        option!!.isLocationCacheEnable = true
        //给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(option)
            //启动定位
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }

    override fun onDestroy() {
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    var adCode = ""

    fun checkModel(path: String) {
        if (path == "science") {
            val intent = Intent(context, WorkKnowledgeActivity::class.java)
            intent.putExtra("catagory", "qxkp")
            intent.putExtra("title", "气象科普")
            startActivity(intent)
        } else if (path == "dec_warnsign") {
            startActivity(Intent(context, MapMetroWarnActivity::class.java))
        }
    }

    /**
     * 请求小时预报数据
     *
     * @param lat
     * @param lon
     */
    fun requestHourData(lat: Double, lon: Double) {
        val mapService = RetrofitUtil.getService(ForecastService::class.java)
        mapService.wuHanHourGrid(lat, lon, "BFWH").enqueue(object : DefaultCallBack<HourGridMessage>() {
            override fun onSuccess(result: HourGridMessage?) {
                if (result != null) {
                    hourGridMessage = result
                    hourList = hourGridMessage!!.list
                    val updateTime = result.updateTime
                    if (!TextUtils.isEmpty(updateTime)) {
                        val time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                        tvHourPublishTime!!.text = time + "更新"
                    } else {
                        tvHourPublishTime!!.text = "--"
                    }
                    if (hourList != null && hourList!!.size > 0) {
                        val hourGrid = hourList!![0]
                        val dt = hourGrid.dt
                        if (currentWeather != null) {
                            val liveTime = currentWeather!!.dt + 28800 * 1000L
                            val timeStr = DateUtils.format(dt, "yyyy-MM-dd HH")
                            val liveTimeStr = DateUtils.format(liveTime, "yyyy-MM-dd HH")
                            if (timeStr == liveTimeStr) {
                                if (currentWeather!!.main != null) {
                                    val temp = currentWeather!!.main!!.temperature.toString() + ""
                                    hourGrid.temperature = temp
                                }
                                if (currentWeather!!.weather != null) {
                                    val code = currentWeather!!.weather!!.weatherCode
                                    if (!TextUtils.isEmpty(code)) {
                                        hourGrid.weatherCode = code!!.toInt()
                                    }
                                }
                            }
                        }
                        val todayStr = DateUtils.formatNow("yyyy-MM-dd")
                        val call = Services.getMonitorService().getSunRise(lat, lon, todayStr)
                        call.enqueue(object : DefaultCallBack<SunRiseMsg>() {
                            override fun onSuccess(sunRiseMsg: SunRiseMsg?) {
                                val result = sunRiseMsg!!.result
                                val sunrise = result.sunrise// 日出时间
                                val sunset = result.sunset  // 日落时间
                                var sunriseHour = "00"
                                var sunsetHour = "00"
                                var sunsetMinute = "00"
                                if (!TextUtils.isEmpty(sunrise)) {
                                    if (sunrise.contains(":")) {
                                        sunriseHour = sunrise.split(":")[0]
                                    }
                                }
                                if (!TextUtils.isEmpty(sunset)) {
                                    if (sunset.contains(":")) {
                                        sunsetHour = sunset.split(":")[0]
                                        sunsetMinute = sunset.split(":")[1]
                                    }
                                }
                                for (i in hourList!!.indices) {
                                    val grid = hourList!![i]
                                    val nowHour = grid.hour
                                    if (sunriseHour == nowHour) {
                                        val sunriseGrid = HourGrid()
                                        sunriseGrid.weatherCode = -1
                                        sunriseGrid.temperature = "日出"
                                        sunriseGrid.hour = sunrise
                                        hourList!!.add(i + 1, sunriseGrid)
                                        break
                                    }
                                }
                                hourList!![0].hour = "现在"
                                val calendar = Calendar.getInstance()
                                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                                val minute = calendar.get(Calendar.MINUTE)
                                val sunsetHourInt = Integer.parseInt(sunsetMinute)
                                val nowHourInt = Integer.parseInt(sunsetHour)
                                if (hour > nowHourInt) {
                                    hourList!!.removeAt(0)
                                } else if (hour == nowHourInt) {
                                    if (minute > sunsetHourInt) {
                                        hourList!!.removeAt(0)
                                    } else {
                                        for (i in hourList!!.indices) {
                                            val grid = hourList!![i]
                                            val nowHour = grid.hour
                                            if (sunsetHour == nowHour) {
                                                val sunsetGrid = HourGrid()
                                                sunsetGrid.weatherCode = -2
                                                sunsetGrid.temperature = "日落"
                                                sunsetGrid.hour = sunset
                                                hourList!!.add(i + 1, sunsetGrid)
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    for (i in hourList!!.indices) {
                                        val grid = hourList!![i]
                                        val nowHour = grid.hour
                                        if (sunsetHour == nowHour) {
                                            val sunsetGrid = HourGrid()
                                            sunsetGrid.weatherCode = -2
                                            sunsetGrid.temperature = "日落"
                                            sunsetGrid.hour = sunset
                                            hourList!!.add(i + 1, sunsetGrid)
                                            break
                                        }
                                    }
                                }
                            }

                            override fun onComplete() {
                                super.onComplete()
                                wv!!.setData(hourList)
                            }
                        })
                        none_data_24h!!.visibility = View.GONE
                    } else {
                        none_data_24h!!.text = "暂无小时预报"
                        none_data_24h!!.visibility = View.VISIBLE
                    }
                }
            }
        })
    }


    /**
     * 请求实况数据
     *
     * @param lat
     * @param lon
     */
    fun requestData(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>(context) {
            override fun onFail(call: Call<com.fensarel.nwapp_wh.bean.live.Message>, t: Throwable) {
                super.onFail(call, t)
            }

            override fun onComplete() {
                super.onComplete()
                if (!TextUtils.isEmpty(cityName) && isHubei) {
                    Log.e("test", cityName + "实况" + lat + "   " + lon)
                    requestHourData(lat, lon)
                } else {
                    dayweather_rl!!.visibility = View.GONE
                    weekweather_line!!.visibility = View.GONE
                }
                requestDayData(lat, lon)
            }

            override fun onSuccess(result: com.fensarel.nwapp_wh.bean.live.Message?) {
                val currentDate = Date().time
                val queryStartDate = DateUtils.format(DateUtils.addHours(currentDate, -24), "yyyyMMddHHmmss")
                val queryEndDate = DateUtils.format(currentDate, "yyyyMMddHHmmss")
                val call = RetrofitUtil.getService(ForecastService::class.java).getWarnData(queryStartDate, queryEndDate, "", "", "")
                val administrativeAreaCode = Arrays.asList("420115", "420114", "420113", "420112", "420117", "420116")
                call.enqueue(object : DefaultCallBack<List<MetroWarnReponse>>() {
                    override fun onSuccess(result: List<MetroWarnReponse>?) {
                        if (result != null) {
                            validWarnList = ArrayList()
                            warnList = ArrayList()
                            val curDate = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
                            for (i in result.indices) {
                                val warn = result[i]
                                val endDate = warn.ftime
                                if (curDate.compareTo(endDate) <= 0) {
                                    val warnCode = warn.staids
                                    if (warnCode.indexOf("4201") != -1 && warn.pid != "81") {
                                        if (!TextUtils.isEmpty(adCode) && administrativeAreaCode.contains(adCode)) {
                                            validWarnList!!.add(warn)
                                        } else if (warnCode.indexOf("420100") == -1) {
                                            validWarnList!!.add(warn)
                                        } else {
                                            validWarnList!!.add(warn)
                                        }
                                    }
                                }
                            }
                        }
                        if (warnList == null || validWarnList == null) return
                        warnList!!.addAll(validWarnList!!)
                        for (warn in validWarnList!!) {
                            val warnclass = warn.warnclass
                            val code = warn.pid
                            if ("红色" == warnclass) {
                                if ("81" == code || "82" == code ) continue
                                if("83"==code) continue
                            } else if ("橙色" == warnclass) {
                                if ("81" == code || "82" == code ) continue
                                if("83"==code) continue
                            } else if ("黄色" == warnclass) {
                                if ("81" == code || "82" == code ) continue
                                if("83"==code) continue
                            } else if ("蓝色" == warnclass) {
                                if ("81" == code || "82" == code) continue
                                if("83"==code) continue
                            }

                        }
                        addTopMap(validWarnList)
                    }
                })
                if (result == null || !isAdded) return
                currentWeather = result.result
                val dataSource = result.dataSource
                if (currentWeather != null) {
                    val date = currentWeather!!.dtstr
                    if (!TextUtils.isEmpty(date)) {
                        val dtS = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss")
                        if (TextUtils.equals("station", dataSource)) {
                            val timeStr = DateUtil.date2String("HH:mm", DateUtil.calculateByHour(dtS, 8))
                            tvTimeNew!!.text = "更新于 $timeStr"
                        } else {
                            val timeStr = DateUtil.date2String("HH:mm", dtS)
                            tvTimeNew!!.text = "更新于 $timeStr"
                        }
                    } else {// yyyy-MM-dd HH:mm:ss
                        if (TextUtils.equals("station", dataSource)) {
                            tvTimeNew!!.text = "更新于 -"
                        } else {
                            tvTimeNew!!.text = "更新于 -"
                        }
                    }

                    //实况模块
                    val rain = currentWeather!!.rain
                    var float = BigDecimal(rain.pre1h.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                    if (float >= 9999 || float <= -999) {
                        float = 999999f
                    }
                    val weather = currentWeather!!.weather
                    var guideForecast = weather.weatherMsg.toString()
                    if (guideForecast.contains("晴")) {
                        if(!TextUtils.isEmpty(userStaInfo)){
                            val user = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
                        }
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                        startVideo(R.raw.qing_wh)

                    } else if (guideForecast.contains("多云")) {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_dy_bg)
                        startVideo(R.raw.dy)
                    }
                    else if (guideForecast.contains("雾")) {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                        startVideo(R.raw.qing_wh)

                    } else if (guideForecast.contains("雪")) {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_xue_bg)
                        startVideo(R.raw.xue)

                    } else if (guideForecast.contains("阴")) {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_yin_bg)
                        startVideo(R.raw.yin)

                    } else if (guideForecast.contains("雨")) {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_yu_bg)
                        startVideo(R.raw.yu)

                    } else {
                        rlRoot!!.background = resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                        startVideo(R.raw.qing_wh)

                    }
                    EventBus.getDefault().post(WeatherEvent(guideForecast))
                    if ("阴" == guideForecast || "晴" == guideForecast) {
                        guideForecast = guideForecast + "天"
                    }
                    if (!guideForecast.isEmpty()) {
                        tvWeather!!.text = guideForecast
                    }
                    val weatherCode = weather.weatherCode
                    val cmn = CityManageNew()
                    val manageName = cityName
                    cmn.cityName = manageName
                    cmn.weatherCode = weatherCode
                    cmn.weatherType = guideForecast
                    val main = currentWeather!!.main

                    val temperatureRow = main.temperature

                    if (temperatureRow <= 9999 && temperatureRow >= -999) {
                        val temperature = temperatureRow.toString() + "℃"
                        cmn.temp = temperature
                    }
                    val province = currentWeather!!.local.province
                    if ("湖北省" == province) {
                        cmn.isHubei = true
                    } else {
                        cmn.isHubei = false
                    }

                    // 2.天气图标
                    val iconCode = weatherCode
                    var icon_code = "000"
                    if (!(TextUtils.isEmpty(iconCode) || "暂无" == iconCode
                                    || "null" == iconCode)) {
                        if (iconCode!!.contains(".")) {
                            icon_code = iconCode.substring(0, iconCode.lastIndexOf("."))
                        }
                    }

                    val coord = currentWeather!!.coord
                    val lat_ = coord.lat
                    val lon_ = coord.lon
                    val wind = currentWeather!!.wind
                    val direction = wind.direction
                    val speed = wind.speed
                    val windDirectionDesc = Utils.getWindDirection(direction.toDouble())
                    val windSpeedDesc = Utils.windSpeedToLevelStr(speed)
                    val main1 = currentWeather!!.main
                    val temperatureRow1 = main1.temperature
                    val humidityRow = main1.humidity

                    Log.e("test", "humidity: $humidityRow")
                    var humidity = humidityRow.toString()
                    if (humidityRow > 99999 || humidityRow <= -999) {
                        humidity = "-"
                    }
                    if(humidity.indexOf(".")!=-1){
                        humidity = humidity.substring(0,humidity.indexOf("."))
                    }
                    Log.d("test","humidityStr: $humidity")
                    var value = "-"
                    if (temperatureRow1 <= 9999 && temperatureRow1 >= -999) {
                        val floatTemp = Math.round(temperatureRow1)
                        value = floatTemp.toString() + ""
                    }
                    this@WHFragmentChild.temp!!.text = value

                    tvHumDesc!!.text = humidity +"% "
                    tvWindDesc!!.text = windDirectionDesc
                    tvWindSpeedDesc!!.text = windSpeedDesc

                    var rainfall = " -"
                    if (float != 999999f) {
                        rainfall = "$float"
                    }

                    if (float == 0f) {
                        tvPublishTime!!.text = "无降水"
                    } else {
                        tvPublishTime!!.text = "雨量 ${rainfall}mm"
                    }
                }
            }
        })

        if(!TextUtils.isEmpty(userStaInfo)){
            val user = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            val cityCode = user.name
            var url = "http://203.0.113.10:8082/api/forecast/dailyMsg?city=$cityCode"
            Log.e("test", "url: $url")
            val request2 = Request.Builder().url(url).build()
            OkHttpClient.Builder().build().newCall(request2).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {

                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    //获取json数据
                    if (response.body() != null) {
                        try {
                            val str = response.body()!!.string()
                            val msg = Message.obtain()
                            msg.obj = str
                            handler.sendMessage(msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        val dateStr = "" + simpleDateFormat.format(date)
        val callHistory = Services.getMonitorService().getWeatherHistoryToday(lat.toFloat(), lon.toFloat(),dateStr)
        callHistory.enqueue(object : DefaultCallBack<HistoryToday>() {
            override fun onSuccess(historyToday: HistoryToday?) {
                if (historyToday != null) {
                    val staHistoryTodayEntity = historyToday!!.staHistoryTodayEntity// 气候资料
                    val entity = historyToday!!.staInfoEntity
                    var s_mouth = " - "    //监测月
                    var s_day = " - "      // 监测日
                    var maxTemMonthOld: String   // 以往同期最高气温（日）
                    var maxTemDayOld: String     // 以往同期最高气温（月）
                    var minTemMonthOld: String   // 以往同期最低气温 （日）
                    var minTemDayOld: String     // 以往同期最低气温（月）
                    var maxTemMonthOldNum = 999   // 以往同期最高气温（日）
                    var maxTemDayOldNum = 999     // 以往同期最高气温（月）
                    var minTemMonthOldNum = 999
                    var minTemDayOldNum = 999     // 以往同期最低气温（月）
                    var cur_mouth: Int

                    var max = " - "
                    var min = " - "
                    var month: String
                    var day: String
                    //气候
                    if (staHistoryTodayEntity != null) {
                        if (!TextUtils.isEmpty(staHistoryTodayEntity.datetime)) {
                            val dateStr = staHistoryTodayEntity.datetime
                            month = DateUtils.reformat(dateStr, "yyyy-MM-dd", "MM")
                            day = DateUtils.reformat(dateStr, "yyyy-MM-dd", "dd")
                            if (month.startsWith("0")) {
                                month = month.substring(1)
                            }
                            if (day.startsWith("0")) {
                                day = day.substring(1)
                            }
                        }
                        maxTemMonthOld = staHistoryTodayEntity.temMaxOday
                        maxTemDayOld = staHistoryTodayEntity.temMaxOyear
                        minTemMonthOld = staHistoryTodayEntity.temMinOday
                        minTemDayOld = staHistoryTodayEntity.temMinOyear

                        cur_mouth = Calendar.getInstance().get(Calendar.MONTH)
                        if (!TextUtils.isEmpty(maxTemMonthOld)) {
                            maxTemMonthOldNum = maxTemMonthOld.compareTo("999")
                        }
                        if (!TextUtils.isEmpty(minTemMonthOld)) {
                            minTemMonthOldNum = minTemMonthOld.compareTo("999")
                        }
                        if (!TextUtils.isEmpty(maxTemDayOld)) {
                            maxTemDayOldNum = maxTemDayOld.compareTo("999")
                        }
                        if (!TextUtils.isEmpty(minTemDayOld)) {
                            minTemDayOldNum = minTemDayOld.compareTo("999")
                        }

                        if (cur_mouth + 1 >= 1 && cur_mouth + 1 <= 5) {
                            max = if (maxTemMonthOldNum < 0) maxTemMonthOld else " - "
                            min = if (minTemMonthOldNum < 0) minTemMonthOld else " - "
                        } else if (cur_mouth + 1 >= 6 && cur_mouth + 1 <= 8) {
                            max = if (maxTemDayOldNum < 0) maxTemDayOld else " - "
                            min = if (minTemDayOldNum < 0) minTemDayOld else " - "
                        } else if (cur_mouth + 1 >= 9 && cur_mouth + 1 <= 10) {
                            max = if (maxTemMonthOldNum < 0) maxTemMonthOld else " - "
                            min = if (minTemDayOldNum < 0) minTemDayOld else " - "
                        } else {
                            max = if (maxTemDayOldNum < 0) maxTemDayOld else " - "
                            min = if (minTemMonthOldNum < 0) minTemMonthOld else " - "
                        }

                        //历史同期
                        var strPresentRain = " - "
                        if (staHistoryTodayEntity.preDay != null) {
                            if (staHistoryTodayEntity.preDay!! > 99999) {
                                strPresentRain = " - "
                            } else if (staHistoryTodayEntity.preDay!! != 999999.0) {
                            }
                        }
                        var strHistoryRain = " - "
                        if (staHistoryTodayEntity.preMonth != null) {
                            if (staHistoryTodayEntity.preMonth!! > 99999) {
                                strHistoryRain = " - "
                            } else if (staHistoryTodayEntity.preMonth!! != 999999.0) {
                            }
                        }
                        var strPresentAT = " - "
                        if (staHistoryTodayEntity.tempDay != null) {
                            if (staHistoryTodayEntity.tempDay!! > 99999) {
                                strPresentAT = " - "
                            } else if (staHistoryTodayEntity.tempDay!! != 999999.0) {
                            }
                        }
                        var strHistoryAT = " - "
                        if (staHistoryTodayEntity.tempMonth != null) {
                            if (staHistoryTodayEntity.tempMonth!! > 99999) {
                                strHistoryAT = " - "
                            } else if (staHistoryTodayEntity.tempMonth!! != 999999.0) {
                            }
                        }
                        var strPresentMT = " - "
                        if (staHistoryTodayEntity.maxtempDay != null) {
                            if (staHistoryTodayEntity.maxtempDay!! > 99999) {
                                strPresentMT = " - "
                            } else if (staHistoryTodayEntity.maxtempDay!! != 999999.0) {
                            }
                        }
                        var strHistoryMT = " - "
                        if (staHistoryTodayEntity.maxtempMonth != null) {
                            if (staHistoryTodayEntity.maxtempMonth!! > 99999) {
                                strHistoryMT = " - "
                            } else if (staHistoryTodayEntity.maxtempMonth!! != 999999.0) {
                            }
                        }
                        var strPresentLT = " - "
                        if (staHistoryTodayEntity.mintempDay != null) {
                            if (staHistoryTodayEntity.mintempDay!! > 99999) {
                                strPresentLT = " - "
                            } else if (staHistoryTodayEntity.mintempDay!! != 999999.0) {
                            }
                        }


                        var strHistoryLT = " - "
                        if (staHistoryTodayEntity.mintempMonth != null) {
                            if (staHistoryTodayEntity.mintempMonth!! > 99999) {
                                strHistoryLT = " - "
                            } else if (staHistoryTodayEntity.mintempMonth!! != 999999.0) {
                            }
                        }
                    }
                    //站点基本信息
                    var stationId = " - "
                    var stationName = " - "

                    if (entity != null) {
                        if (!TextUtils.isEmpty(entity.sid)) {
                            stationId = entity.sid
                        }
                        if (!TextUtils.isEmpty(entity.name)) {
                            stationName = entity.name
                        }
                        val stationNameStr = if (stationName.lastIndexOf("站") != -1) stationName.substring(0, stationName.lastIndexOf("站")) else stationName
                    }
                }
            }
        })

    }
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather!!.text = msg.obj as String
        }
    }

    fun addTopMap(busList: List<MetroWarnReponse>?) {
        pushDialog = PushDialog()
        val mDatas = ArrayList<MetroWarnReponse>()
        mDatas.addAll(busList!!)
        var pids = SpUtil.getWarn(context)

        if (busList.size > 0) {
            try {
                if (!TextUtils.isEmpty(pids) && pids.split(",").size > 0) {
                    for (busBean in busList) {
                        val pid = busBean.pid
                        if (pids.split(",").contains(pid)) {
                            mDatas.remove(busBean)
                        }
                    }
                }
            } catch (e: Exception) {
                return
            }

            val sortedBusList = HashMap<String, MutableList<MetroWarnReponse>>()
            for (warn in busList) {
                val pid = warn.pid
                if (TextUtils.isEmpty(pids)) {
                    pids = pid
                } else if (!pids.split(",").contains(pid)) {
                    pids = "$pids,$pid"
                }

                if (sortedBusList.containsKey(pid)) {
                    sortedBusList[pid]!!.add(warn)
                } else {
                    val cars = ArrayList<MetroWarnReponse>()
                    cars.add(warn)
                    sortedBusList.put(pid, cars)
                }
            }
            SpUtil.saveWarn(context, pids)

            val notice = ArrayList<String>()
            for (pid in sortedBusList.keys) {
                val warn = sortedBusList[pid]!![0]
                notice.add(warn.warntype + warn.warnclass + "预警 --" + warn.content)
            }
            warnView!!.addNotice(notice)
            warnView!!.setOnNoticeClickListener { _, _ -> context!!.startActivity(Intent(context, WHMapMetroWarnActivity::class.java)) }
            warnView!!.startFlipping()

            //分城市首次启动弹框
            if (TextUtils.equals(cityName, "自动定位")) {
                if (mDatas.size <= 0) return
                pushDialog!!.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
                pushDialog!!.setData(mDatas)
                pushDialog!!.show(activity!!.supportFragmentManager, "tag")
            }
        }
    }

    private fun startVideo(url: Int) {
        video_view_container!!.setClipToOutline(true)
        video!!.visibility = View.VISIBLE
        val urlStr = "android.resource://" + Utility.getPackageName(context) + "/" + url
        video!!.setVideoPath(urlStr)
        video!!.setOnPreparedListener { mp ->
            video!!.setOnInfoListener { _, what, _ ->
                if (what == 3) {
                    v!!.visibility = View.GONE
                }
                true
            }
            mp.isLooping = true
            mp.start()
        }
        val media = MediaController(context)
        media.visibility = View.GONE
        video!!.setMediaController(media)
        video!!.start()
    }

    fun toCityManager() {
        val list = Intent(context, CityManagerActivity::class.java)
        startActivityForResult(list, REQUEST_WEAFRAG_CITYMANAGER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            EventBus.getDefault().post(XYFragmentEvent(0))
        }
    }

    val date: String
        get() {
            val calendar = Calendar.getInstance()
            val weekStr = TimeUtil.getWeekOfDate(calendar)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            return (calendar.get(Calendar.YEAR).toString() + "年" + month + "月" + day + "日"
                    + " " + weekStr)
        }

    fun dp2px(context: Context?, dpVal: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal.toFloat(),
                context!!.resources.displayMetrics).toInt()
    }

    /**
     * 请求逐日预报数据
     *
     * @param lat
     * @param lon
     */
    fun requestDayData(lat: Double, lon: Double) {
        val mapService = RetrofitUtil.getService(ForecastService::class.java)
        mapService.wuhanDailyGrid(lat, lon, "BFWH").enqueue(object : DefaultCallBack<MessageDay>() {
            override fun onSuccess(result: MessageDay?) {
                if (result != null) {
                    messageDay = result
                    val updateTime = messageDay!!.updateTime
                    if (!TextUtils.isEmpty(updateTime)) {
                        val time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                        tvWeekPublishTime!!.text = time + "更新"
                    } else {
                        tvWeekPublishTime!!.text = "--"
                    }
                    dayList = messageDay!!.list
                    if (dayList != null && !dayList!!.isEmpty()) {
                        dayList!!.removeAt(0)
                        rvWeekWeather!!.adapter = MyXYDayAdapter(dayList, context)
                        none_data_10d!!.visibility = View.GONE
                    } else {
                        none_data_10d!!.visibility = View.VISIBLE
                    }
                } else {
                    none_data_10d!!.visibility = View.VISIBLE
                }
            }
        })
    }

    companion object {

        private val REQUEST_WEAFRAG_CITYMANAGER = 1
    }
}
