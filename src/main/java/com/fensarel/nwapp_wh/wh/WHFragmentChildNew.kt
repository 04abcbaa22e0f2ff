package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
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
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class WHFragmentChildNew : BaseFragment(), View.OnClickListener {
    private var currentWeather: CurrentWeather? = null
    private var dayList: MutableList<ForecastDayWeather>? = null
    private lateinit var dayweather_rl: RelativeLayout
    private var hourGridMessage: HourGridMessage? = null
    var hourList: MutableList<HourGrid>? = null
    private lateinit var icSearch: ImageView
    private var isHubei = false
    private var lat = 0.0
    private lateinit var llMenu: LinearLayout
    private var lon = 0.0
    private var mCityManageList: List<CityManageNew?>? = null
    var mLocationClient: AMapLocationClient? = null
    private var menuOpen = false
    private var messageDay: MessageDay? = null
    private lateinit var mine: ImageView
    private var modelList: List<ModelBean?>? = null
    private lateinit var none_data_10d: TextView
    private lateinit var none_data_24h: TextView
    var option: AMapLocationClientOption? = null
    private var pushDialog: PushDialog? = null
    private lateinit var rl: RelativeLayout
    private lateinit var rlRoot: ConstraintLayout
    private lateinit var rvHourWeather: RecyclerView
    private lateinit var rvWeekWeather: RecyclerView
    private lateinit var temp: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvHistoryWeather: TextView
    private lateinit var tvHourPublishTime: TextView
    private lateinit var tvHumDesc: TextView
    private lateinit var tvPublishTime: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvTimeNew: TextView
    private lateinit var tvWeather: TextView
    private lateinit var tvWeekPublishTime: TextView
    private lateinit var tvWindDesc: TextView
    private lateinit var tvWindSpeedDesc: TextView
    private lateinit var ivCover: ImageView
    var validWarnList: MutableList<MetroWarnReponse>? = null
    private lateinit var video: VideoView
    private lateinit var video_view_container: ConstraintLayout
    var warnList: MutableList<MetroWarnReponse>? = null
    private lateinit var warnView: NoticeView
    private lateinit var weekweather_line: View
    lateinit var wv: WeatherXYView

    private var cityName = ""
    private var userStaInfo: String = ""

    private val REQUEST_WEAFRAG_CITYMANAGER = 1

    fun newInstance(lat: Double, lon: Double, cityName: String, isHubei: Boolean, num: Int): WHFragmentChildNew {
        val whfcn = WHFragmentChildNew()
        val bundle = Bundle()
        bundle.putDouble("lat", lat)
        bundle.putDouble("lon", lon)
        bundle.putString("cityName", cityName)
        bundle.putInt("num", num)
        bundle.putBoolean("isHubei", isHubei)
        whfcn.arguments = bundle
        return whfcn
    }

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
        ivCover = `$`(R.id.v) as ImageView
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
        tvTime = `$`(R.id.tv_time) as TextView
        val instance: Calendar = Calendar.getInstance()
        val weekOfDate: String? = TimeUtil.getWeekOfDate(instance)
        val get = instance[Calendar.YEAR]
        val i: Int = instance[Calendar.MONTH] + 1
        val get2 = instance[Calendar.DAY_OF_MONTH]
        tvTime.text = "$get" + "年" + "$i" + "月" + "$get2" + "日" + "  " + "$weekOfDate"
        rlRoot = `$`(R.id.fragment_xy_rl_root) as ConstraintLayout
        ivCover.setImageBitmap(getimage())
        val statusBarHeight: Int = getStatusBarHeight()
        rlRoot.setPadding(0, statusBarHeight, 0, 0)
        rl = `$`(R.id.rl) as RelativeLayout
        none_data_24h = `$`(R.id.none_data_24h) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView
        temp = `$`(R.id.fragment_xy_temp) as TextView
        video = `$`(R.id.fragment_xy_video) as VideoView
        rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_qing_bg_wh)
        startVideo(R.raw.qing_wh)
        tvWindDesc = `$`(R.id.fragment_xy_tv_wind_desc) as TextView
        tvWindSpeedDesc = `$`(R.id.fragment_xy_tv_wind_speed_desc) as TextView
        rl.setOnClickListener(this)
        mine.setOnClickListener(this)
        icSearch.setOnClickListener(this)
        rvHourWeather.layoutManager = LinearLayoutManager(context, 0, false)
        rvWeekWeather.layoutManager = LinearLayoutManager(context, 1, false)
        val model = SpUtil.getModel(context)
        modelList = ArrayList()
        if (!TextUtils.isEmpty(model)) {
            modelList = Gson().fromJson(model,
                    object : TypeToken<List<ModelBean?>?>() {}.type)
        }
        val list: MutableList<ModelBean> = ArrayList<ModelBean>()
        val map: MutableMap<String?, ArrayList<ChildrenBean>> = HashMap<String?, ArrayList<ChildrenBean>>()
        modelList!!.let {
            for (i in it.indices) {
                val list1: MutableList<ChildrenBean?> = ArrayList()
                val modelBean: ModelBean? = it.get(i)
                val name: String? = modelBean?.getName()
                list.add(modelBean!!)
                for (modelBean2 in modelBean.children) {
                    list1.add(modelBean2)
                }
                map[name!!] = list1 as ArrayList<ChildrenBean>
            }
        }
    }

    fun getStatusBarHeight(): Int {
        val resources: Resources = requireActivity().getResources()
        return resources.getDimensionPixelSize(
                resources.getIdentifier(
                        "status_bar_height",
                        "dimen", "android"))
    }

    fun getimage(): Bitmap {
        val mmr: MediaMetadataRetriever = MediaMetadataRetriever()
        val urlpath = "android.resource://" + requireContext().packageName + "/" + R.raw.qing
        val uri: Uri = Uri.parse(urlpath)
        mmr.setDataSource(context, uri)
        val bitmap: Bitmap = mmr.getFrameAtTime(0L) // 第一帧图片
        mmr.release()
        return bitmap
    }

    override fun setListener() {
        super.setListener()
        initLocation()
        tvHistoryWeather.setOnClickListener { view ->
            val str: String = tvHistoryWeather.text.toString()
            if (!TextUtils.isEmpty(str)) {
                val dialog: AlertDialog
                val create: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.MyDialogStyle)
                dialog = create.create()
                val inflate: View = View.inflate(activity, R.layout.dialog_main_history, null)
                val dialogTv: TextView = inflate.findViewById<View>(R.id.tv_history_dialog) as TextView
                dialogTv.text = str.replace(" ", "")
                dialog.setView(inflate)
                dialog.show()
            }
        }
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather.text = msg.obj as String
        }
    }

    var adCode: String = ""

    fun initLocation() {
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(AbsPlatform.getApplicationContext())
        option = AMapLocationClientOption()
        mLocationClient!!.setLocationListener(MyLocationListener())
        option!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        option!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option!!.setOnceLocation(true)
        option!!.setLocationCacheEnable(true)
        //给定位客户端对象设置定位参数
        mLocationClient?.let {
            it.setLocationOption(option)
            //启动定位
            it.stopLocation()
            it.startLocation()
        }
    }

    override fun onDestroy() {
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    private inner class MyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            aMapLocation.let {
                if (it.getErrorCode() == 0) {
                    val mAppLocation = AppLocation(it)
                    AppGlobal.getInstance().setCityForecast(false)
                    AppGlobal.getInstance().setLocation(mAppLocation)
                    LocationCache.put(mAppLocation)
                    adCode = mAppLocation.adCode
                    tvAddress.text = it.city + it.district + it.street
                    mLocationClient!!.stopLocation()
                } else {
                    showToast("网络异常,刷新数据失败")
                }
            }
        }
    }

    fun checkModel(path: String) {
        if (path == "science") {
            val intent: Intent = Intent(context, WorkKnowledgeActivity::class.java)
            intent.putExtra("catagory", "qxkp")
            intent.putExtra("title", "气象科普")
            startActivity(intent)
        } else if (path == "dec_warnsign") {
            val intent: Intent = Intent(context, MapMetroWarnActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        val arguments: Bundle? = arguments
        arguments?.let {
            lat = it.getDouble("lat")
            lon = it.getDouble("lon")
            cityName = it.getString("cityName", "")
            isHubei = it.getBoolean("isHubei")
            if (cityName != "自动定位") {
                tvAddress.text = cityName
            } else {
                val location = LocationCache.getLocationCity()
                location?.let {
                    val cityName = it.getCityName()
                    tvAddress.text = cityName
                }
            }
            requestData(lat, lon)
        }
    }

    private fun resetData() {}

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh_child
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_xy_iv_slide -> if (menuOpen) {
                val layoutParams: ViewGroup.MarginLayoutParams = llMenu.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, -dp2px(context, 100))
                llMenu.requestLayout()
                menuOpen = false
            } else {
                val layoutParams: ViewGroup.MarginLayoutParams = llMenu.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                llMenu.requestLayout()
                menuOpen = true
            }
            R.id.fragment_xy_mine -> if (SpUtil.isLogin(context)) {
                val intent: Intent = Intent(context, WHUserCenterActivity::class.java)
                startActivity(intent)
            } else {
                val intent1: Intent = Intent(context, LoginActivity::class.java)
                startActivity(intent1)
            }
            R.id.fragment_xy_search -> toCityManager()
            else -> {
            }
        }
    }

    fun requestHourData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java)
                .wuHanHourGrid(lat, lon, "BFWH")
                .enqueue(object : DefaultCallBack<HourGridMessage>() {
                    override fun onSuccess(result: HourGridMessage?) {
                        result?.let {
                            hourGridMessage = result
                            hourList = result.list
                            val updateTime: String? = result.updateTime

                            if (!TextUtils.isEmpty(updateTime)) {
                                val reformat: String = DateUtils.reformat(
                                        updateTime!!,
                                        "yyyy-MM-dd HH:mm:ss", "HH:mm")
                                tvHourPublishTime.text = "$reformat" + "更新"
                            } else {
                                tvHourPublishTime.text = "--"
                            }

                            if (hourList != null && hourList!!.isNotEmpty()) {
                                val hourGrid = hourList!![0]
                                val start2: Long = hourGrid.dt
                                currentWeather?.let {
                                    val end: Long = it.dt
                                    val st2: Long = end + 8 * 60 * 60 * 1000
                                    if (DateUtils.format(start2, "yyyy-MM-dd HH") == DateUtils.format(st2, "yyyy-MM-dd HH")) {
                                        if (it.main != null) {
                                            hourGrid?.temperature = it.main.temperature.toString() + ""
                                        }
                                        if (it.weather != null) {
                                            val weatherCode1: String? = it.weather.weatherCode
                                            if (!TextUtils.isEmpty(weatherCode1)) {
                                                hourGrid?.weatherCode = weatherCode1!!.toInt()
                                            }
                                        }
                                    }
                                }

                                val format: String = DateUtils.formatNow("yyyy-MM-dd")
                                Services.getMonitorService().getSunRise(lat, lon, format)
                                        .enqueue(object : DefaultCallBack<SunRiseMsg>() {
                                            override fun onSuccess(sunRiseMsg: SunRiseMsg) {
                                                val hourList: MutableList<HourGrid> = this@WHFragmentChildNew.hourList!!
                                                val sunRiseMessage: SunRiseMsg.Result = sunRiseMsg.result
                                                val sunrise = sunRiseMessage.sunrise
                                                val sunset: String? = sunRiseMessage.sunset
                                                var riseH = "00"
                                                if (!TextUtils.isEmpty(sunrise)) {
                                                    riseH =
                                                            if (sunrise.contains(":")) sunrise.split(":".toRegex()).toTypedArray()[0] else "00"
                                                }

                                                var setH = "00"
                                                var setM: String? = "00"
                                                if (!TextUtils.isEmpty(sunset)) {
                                                    if (sunset!!.contains(":")) {
                                                        setH = sunset!!.split(":".toRegex()).toTypedArray()[0]
                                                        setM = sunset.split(":".toRegex()).toTypedArray()[1]
                                                    }
                                                }

                                                for (i in hourList.indices) {
                                                    if (riseH == hourList[i].hour) {
                                                        val hourGrid: HourGrid = HourGrid()
                                                        hourGrid.weatherCode = -1
                                                        hourGrid.temperature = "日出"
                                                        hourGrid.hour = sunrise
                                                        hourList.add(i + 1, hourGrid)
                                                        break
                                                    }
                                                }

                                                hourList[0].hour = "现在"
                                                val hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                                                val min: Int = Calendar.getInstance().get(Calendar.MINUTE)
                                                if (hour > setH.toInt()) {
                                                    hourList.removeAt(0)
                                                } else if (hour == setH.toInt()) {
                                                    if (min > setM!!.toInt()) {
                                                        hourList.removeAt(0)
                                                    } else {
                                                        var i: Int = 0
                                                        while (i < hourList.size) {
                                                            if (setH == hourList[i].hour) {
                                                                val hourGrid: HourGrid = HourGrid()
                                                                hourGrid.weatherCode = -2
                                                                hourGrid.temperature = "日落"
                                                                hourGrid.hour = sunset
                                                                hourList.add(i + 1, hourGrid)
                                                                break
                                                            }
                                                            i++
                                                        }
                                                    }
                                                } else {
                                                    var i: Int = 0
                                                    while (i < hourList.size) {
                                                        if (setH == hourList[i].hour) {
                                                            val hourGrid: HourGrid = HourGrid()
                                                            hourGrid.weatherCode = -2
                                                            hourGrid.temperature = "日落"
                                                            hourGrid.hour = sunset
                                                            hourList.add(i + 1, hourGrid)
                                                            break
                                                        }
                                                        i++
                                                    }
                                                }
                                            }

                                            override fun onComplete() {
                                                super.onComplete()
                                                wv.setData(hourList)
                                            }
                                        })
                                none_data_24h.visibility = View.GONE
                            } else {
                                none_data_24h.text = "暂无小时预报"
                                none_data_24h.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }

    fun requestData(lat: Double, lon: Double) {
        var call: Call<com.fensarel.nwapp_wh.bean.live.Message> =
                Services.getMonitorService().currentWeatherByLatLon(lat, lon)


        Log.e("test", "${call.request().url().toString()}")

        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_wh.bean.live.Message?) {
                val end = Date().time
                val start: String = DateUtils.format(DateUtils.addHours(end, -24), "yyyyMMddHHmmss")
                val end2: String = DateUtils.format(end, "yyyyMMddHHmmss")
                val warnData: Call<List<MetroWarnReponse>> = RetrofitUtil.getService(ForecastService::class.java)
                        .getWarnData(start, end2, "", "", "")
                val codes = listOf("420115", "420114", "420113", "420112", "420117", "420116")
                warnData.enqueue(object : DefaultCallBack<List<MetroWarnReponse>>() {
                    override fun onSuccess(result: List<MetroWarnReponse>?) {
                        validWarnList = ArrayList()
                        warnList = ArrayList()
                        result?.let {
                            val now: String = DateUtils.format(Date(), "yyyy-MM-dd HH:mm:ss")
                            for (i in result.indices) {
                                val metroWarnReponse = result[i]
                                val eTime: String? = metroWarnReponse.ftime
                                if (now.compareTo(eTime!!) <= 0) {
                                    val area: String? = metroWarnReponse.staids
                                    if (area!!.contains("4201") && !metroWarnReponse.pid.equals("81")) {
                                        var contains = false;
                                        if (!TextUtils.isEmpty(adCode)) {
                                            if (codes.contains(adCode))
                                                contains = true;
                                        }
                                        // warnings outside these districts are kept as well
                                        if (contains || area.contains("420100"))
                                            validWarnList!!.add(metroWarnReponse)
                                        else
                                            validWarnList!!.add(metroWarnReponse)
                                    }
                                }
                            }
                        }

                        warnList!!.addAll(validWarnList!!)

                        for (warn in validWarnList!!) {
                            val warnclass: String? = warn.warnclass
                            val pid: String? = warn.pid
                            if ("红色" == warnclass) {
                                if (pid == "81" || pid == "82") {

                                } else if (pid == "83") {

                                }
                            } else if ("橙色" == warnclass) {
                                if (pid == "81" || pid == "82") {

                                } else if (pid == "83") {

                                }
                            } else if ("黄色" == warnclass) {
                                if (pid == "81" || pid == "82") {

                                } else if (pid == "83") {

                                }
                            } else if ("蓝色" == warnclass) {
                                if (pid == "81" || pid == "82") {

                                } else if (pid == "83") {

                                }
                            }
                        }
                        addTopMap(validWarnList)
                    }
                })

                if (result != null && isAdded) {
                    currentWeather = result.result
                    val dataSource = result.dataSource
                    currentWeather?.let {
                        val dtstr: String = it.dtstr
                        if (!TextUtils.isEmpty(dtstr)) {
                            val date: Date = DateUtils.parseDate(dtstr, "yyyy-MM-dd HH:mm:ss")
                            if (TextUtils.equals("station", dataSource)) {
                                val reformat: String = DateUtil.date2String("HH:mm",
                                        DateUtil.calculateByHour(date, 8))
                                tvTimeNew.text = "更新于 $reformat"
                            } else {
                                val reformat: String = DateUtil.date2String("HH:mm", date)
                                tvTimeNew.text = "更新于 $reformat"
                            }
                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                tvTimeNew.text = "更新于 -"
                            } else {
                                tvTimeNew.text = "更新于 -"
                            }
                        }
                        //更新天气数据
                        val pre1h: Float = it.rain.pre1h
                        var rain1h: Float = BigDecimal(pre1h.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()

                        if (rain1h >= 9999 || rain1h <= -999) {
                            rain1h = 999999f
                        }
                        val weatherMsg: String = "${it.weather.weatherMsg}"

                        if (weatherMsg.contains("晴")) {
                            if (!TextUtils.isEmpty(userStaInfo)) {
                                val staInfoBean: StaInfoBean = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
                            }
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                            startVideo(R.raw.qing_wh)
                        } else if (weatherMsg.contains("多云")) {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_dy_bg)
                            startVideo(R.raw.dy)
                        } else if (weatherMsg.contains("雾")) {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                            startVideo(R.raw.qing_wh)
                        } else if (weatherMsg.contains("雪")) {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_xue_bg)
                            startVideo(R.raw.xue)
                        } else if (weatherMsg.contains("阴")) {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_yin_bg)
                            startVideo(R.raw.yin)
                        } else if (weatherMsg.contains("雨")) {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_yu_bg)
                            startVideo(R.raw.yu)
                        } else {
                            rlRoot.background = requireContext().resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                            startVideo(R.raw.qing_wh)
                        }
                        EventBus.getDefault().post(WeatherEvent(weatherMsg))

                        var weatherStr: String? = weatherMsg
                        if ("阴" == weatherMsg || "晴" == weatherMsg) {
                            weatherStr += "天"
                        }
                        if (weatherStr!!.isNotEmpty()) {
                            tvWeather.text = weatherStr
                        }
                        val weatherCode1: String? = it.weather.weatherCode
                        val c: CityManageNew = CityManageNew()
                        c.cityName = cityName
                        c.weatherCode = weatherCode1
                        c.weatherType = weatherStr
                        var temperature = it.main.temperature
                        if (temperature <= 9999 && temperature >= -999) {
                            c.temp = "$temperature" + "℃"
                        }
                        if ("湖北省" == it.local.province) {
                            c.setHubei(true)
                        } else {
                            c.setHubei(false)
                        }
                        if (!TextUtils.isEmpty(weatherCode1)) {
                            if ("暂无" != weatherCode1) {
                                if ("null" != weatherCode1) {
                                    if (weatherCode1!!.contains(".")) {
                                        weatherCode1.substring(0, weatherCode1.lastIndexOf("."))
                                    }
                                }
                            }
                        }

                        val real_lat = it.coord.lat
                        val real_lon = it.coord.lon
                        val windDir: Float = it.wind.direction
                        val windS = it.wind.speed
                        val windDirStr: String? = Utils.getWindDirection(windDir.toDouble())
                        val windSpeedStr: String? = Utils.windSpeedToLevelStr(windS)
                        val realTemp: Float = it.main.temperature
                        var shidu: Float = it.main.humidity
                        Log.e("test","humidity: $shidu" )
                        var humidityStr: String = "$shidu"
                        if (shidu > 99999 || shidu <= -999) {
                            humidityStr = "-"
                        }
                        if (humidityStr.contains(".")) {
                            humidityStr = humidityStr.substring(0, humidityStr.indexOf("."))
                        }
                        Log.d("test", "humidityStr: $humidityStr")
                        var realTempStr = "-"
                        if (realTemp <= 9999 && realTemp >= -999) {
                            realTempStr = Math.round(realTemp).toString()
                        }
                        temp.text = realTempStr
                        tvHumDesc.text = "$humidityStr% "
                        tvWindDesc.text = windDirStr
                        tvWindSpeedDesc.text = windSpeedStr
                        var rain: String? = " -"

                        if (rain1h != 999999f) {
                            rain = rain1h.toString() + ""
                        }

                        if (rain1h == 0f) {
                            tvPublishTime.text = "无降水"
                        } else {
                            tvPublishTime.text = "雨量 " + rain + "mm"
                        }
                    }
                }
            }

            override fun onFail(call: Call<com.fensarel.nwapp_wh.bean.live.Message>, t: Throwable) {
                super.onFail(call, t)
            }

            override fun onComplete() {
                super.onComplete()
                if (!TextUtils.isEmpty(cityName) && isHubei) {
                    Log.e("test", cityName + "实况" + lat.toString() + "   " + lon)
                    requestHourData(lat, lon)
                } else {
                    dayweather_rl.visibility = View.GONE
                    weekweather_line.visibility = View.GONE
                }
                requestDayData(lat, lon)
            }
        })
        if (!TextUtils.isEmpty(userStaInfo)) {
            val staInfoBean: StaInfoBean = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            val url = HttpUrl.parse("http://203.0.113.10:8082/api/forecast/dailyMsg")!!.newBuilder()
                    .addQueryParameter("city", staInfoBean.name)
                    .build()
            Log.e("test", "url: $url")
            val builder: Request.Builder = Request.Builder().url(url)
            val request: Request = builder.build()
            val mOkHttpClient: OkHttpClient = OkHttpClient.Builder().build()
            mOkHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {}
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val string: String = response.body()!!.string()
                            val obtain: Message = Message.obtain()
                            obtain.obj = string
                            handler.sendMessage(obtain)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        Services.getMonitorService().getWeatherHistoryToday(lat.toFloat(), lon.toFloat(), simpleDateFormat.format(date))
                .enqueue(object : DefaultCallBack<HistoryToday>() {
                    override fun onSuccess(result: HistoryToday?) {
                        result?.also {

                            val staHistoryTodayEntity = it.staHistoryTodayEntity
                            val staInfoEntity = it.staInfoEntity
                            var monthStr = ""
                            var dayStr = ""
                            var todayTMax: String? = null
                            var thisYearMax: String? = null
                            var todayTMin: String? = null
                            var thisYearMin: String? = null
                            var nowMonth = Calendar.getInstance()[Calendar.MONTH]

                            if (staHistoryTodayEntity != null) {
                                if (!TextUtils.isEmpty(staHistoryTodayEntity.datetime)) {
                                    val historyDate: String? =
                                            staHistoryTodayEntity.datetime
                                    val month = DateUtils.reformat(historyDate!!, "yyyy-MM-dd", "MM")
                                    val day = DateUtils.reformat(historyDate, "yyyy-MM-dd", "dd")
                                    if (month.startsWith("0")) {
                                        monthStr = month.substring(1)
                                    }
                                    if (day.startsWith("0")) {
                                        dayStr = day.substring(1)
                                    }
                                }
                                todayTMax = staHistoryTodayEntity.temMaxOday
                                thisYearMax = staHistoryTodayEntity.temMaxOyear
                                todayTMin = staHistoryTodayEntity.temMinOday
                                thisYearMin = staHistoryTodayEntity.temMinOyear
                                nowMonth += 1

                                if (!TextUtils.isEmpty(todayTMax) && !TextUtils.isEmpty(todayTMax)) {
                                    if (todayTMax!!.compareTo("999") != 0) {
                                    }
                                }
                                if (!TextUtils.isEmpty(todayTMin) && !TextUtils.isEmpty(todayTMin)) {
                                    if (todayTMin!!.compareTo("999") != 0) {
                                    }
                                }
                                staHistoryTodayEntity.preDay?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }
                                staHistoryTodayEntity.preMonth?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }
                                staHistoryTodayEntity.tempDay?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }

                                staHistoryTodayEntity.tempMonth?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }
                                staHistoryTodayEntity.maxtempDay?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }
                                staHistoryTodayEntity.maxtempMonth?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }

                                staHistoryTodayEntity.mintempDay?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }

                                staHistoryTodayEntity.mintempMonth?.let { it ->
                                    if (it > 99999) {
                                    } else {
                                    }
                                }

                            }
                            if (staInfoEntity != null) {
                                val sno: String
                                sno = if (!TextUtils.isEmpty(staInfoEntity.sid)) staInfoEntity.sid else ""
                                val sname: String
                                sname =
                                        if (!TextUtils.isEmpty(staInfoEntity.name)) staInfoEntity.name else " - "
                                val end = sname.lastIndexOf("站")
                                if (end != -1) {
                                    val newSname = sname.substring(0, end)
                                }
                            }
                        }
                    }
                })
    }

    fun addTopMap(warnList: List<MetroWarnReponse>?) {
        pushDialog = PushDialog()
        val validList: MutableList<MetroWarnReponse> = ArrayList()
        for (i in warnList!!.indices) {
            validList.add(warnList[i])
        }
        var warnPid = SpUtil.getWarn(context)
        if (warnList.isNotEmpty()) {
            try {
                if (!TextUtils.isEmpty(warnPid)) {
                    if (warnPid.split(",".toRegex()).toTypedArray().size > 0) {
                        for (metroWarn in warnList) {
                            val warnID: String = metroWarn.pid
                            if (warnPid.split(",".toRegex()).contains(warnID)) {
                                validList.remove(metroWarn)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                return
            }
            val multimap: MutableMap<String, ArrayList<MetroWarnReponse>> = HashMap()
            for (metroWarn in warnList) {
                val warnPid1: String = metroWarn.pid
                warnPid = if (TextUtils.isEmpty(warnPid)) warnPid1
                else if (warnPid.split(",".toRegex()).contains(warnPid1)) warnPid
                else "$warnPid,$warnPid1"
                if (multimap.containsKey(warnPid1)) {
                    multimap[warnPid1]!!.add(metroWarn)
                } else {
                    val warnlist: MutableList<MetroWarnReponse> = ArrayList()
                    warnlist.add(metroWarn)
                    multimap[warnPid1] = warnlist as ArrayList<MetroWarnReponse>
                }
            }
            SpUtil.saveWarn(context, warnPid)
            val tips: MutableList<String> = ArrayList()
            val iterator = multimap.keys.iterator()
            while (iterator.hasNext()) {
                val key: String = iterator.next()
                var tip: String? = ""
                val values: MutableList<MetroWarnReponse> = multimap[key]!!
                val warn: MetroWarnReponse = values[0]
                val warnType = warn.warntype
                val warnLevel = warn.warnclass
                val title = warn.content
                tip = "$warnType${warnLevel}预警 --$title"
                tips.add(tip)
            }
            warnView.addNotice(tips)
            warnView.setOnNoticeClickListener { position, text ->
                requireContext().startActivity(Intent(context, WHMapMetroWarnActivity::class.java))
            }
            warnView.startFlipping()
            if (cityName == "自动定位") {
                if (validList.size <= 0) return
                pushDialog?.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
                pushDialog?.setData(validList)
                pushDialog?.show(requireActivity().supportFragmentManager, "tag")
            }
        }
    }

    private fun startVideo(raw: Int) {
        video_view_container.setClipToOutline(true)
        video.visibility = View.VISIBLE
        val uri: String = "android.resource://" + Utility.getPackageName(context) + "/" + raw
        video.setVideoPath(uri)
        //设置预处理监听
        video.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            video.setOnInfoListener(MediaPlayer.OnInfoListener { mp, what, extra ->
                //开始渲染
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    ivCover.setVisibility(View.GONE)
                }
                true
            })

            it.setLooping(true)
            //播放
            it.start()
        })
        //设置控制条
        val mediaController: MediaController? = MediaController(context)
        mediaController?.setVisibility(View.GONE)
        video.setMediaController(mediaController)
        video.start()
    }


    fun toCityManager() {
        val intent: Intent = Intent(context, CityManagerActivity::class.java)
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            EventBus.getDefault().post(XYFragmentEvent(0))
        }
    }

    /**
     * @return 年月日 星期
     */
    fun getDate(): String {
        val instance: Calendar = Calendar.getInstance()
        val weekOfDate: String? = TimeUtil.getWeekOfDate(instance)
        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH] + 1
        val day = instance[Calendar.DATE]
        return "$year" + "年" + "$month" + "月" + "$day" + "日" + " " + "$weekOfDate"
    }

    fun dp2px(context: Context?, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                context!!.resources.displayMetrics).toInt()
    }

    fun requestDayData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java)
                .wuhanDailyGrid(lat, lon, "BFWH")
                .enqueue(object : DefaultCallBack<MessageDay>() {
                    override fun onSuccess(result: MessageDay?) {
                        if (result != null) {
                            messageDay = result
                            val updateTime = messageDay!!.updateTime
                            if (!TextUtils.isEmpty(updateTime)) {
                                val reformat = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                                tvWeekPublishTime.text = "$reformat" + "更新"
                            } else {
                                tvWeekPublishTime.text = "--"
                            }
                            dayList = result.list
                            if (dayList != null && dayList!!.isNotEmpty()) {
                                dayList!!.removeAt(0)
                                rvWeekWeather.setAdapter(
                                        MyXYDayAdapter(dayList, context)
                                )
                                none_data_10d.visibility = View.GONE
                            } else {
                                none_data_10d.visibility = View.VISIBLE
                            }
                        } else {
                            none_data_10d.visibility = View.VISIBLE
                        }
                    }
                })
    }
}
