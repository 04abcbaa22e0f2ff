package com.fensarel.nwapp_wh.wh

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baidu.speech.utils.analysis.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.MyDayAdapter
import com.fensarel.nwapp_wh.adapter.WHMainMenuAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.bean.ProductNewResponse
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage
import com.fensarel.nwapp_wh.bean.forecast.MessageDay
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.cache.LocationCache
import com.fensarel.nwapp_wh.citymanager.AppGlobal
import com.fensarel.nwapp_wh.citymanager.AppLocation
import com.fensarel.nwapp_wh.citymanager.CityManageNew
import com.fensarel.nwapp_wh.citymanager.CityManagerActivity
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate
import com.fensarel.nwapp_wh.event.XYFragmentEvent
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_wh.nwapp_hd.MainFragmentAdapter
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_wh.user.login.LoginActivity
import com.fensarel.nwapp_wh.util.DateUtil
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.NotifyManagerUtils
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.StartUtil
import com.fensarel.nwapp_wh.util.TimeUtil
import com.fensarel.nwapp_wh.util.Utils
import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

open class WHFragment : BaseFragment(), View.OnClickListener {
    private var llMenu: LinearLayout? = null
    private var rl: RelativeLayout? = null
    private var mine: ImageView? = null
    private var rvMenu: RecyclerView? = null
    private var ivSlide: ImageView? = null
    private var tvPublishTime: TextView? = null
    private var icSearch: ImageView? = null
    private var tvAddress: TextView? = null
    private var tvHistoryWeather: TextView? = null
    private var tvWeather: TextView? = null
    private var vp: ViewPager? = null
    private var tvHumDesc: TextView? = null
    internal var rvHourWeather: RecyclerView? = null
    private var llPointsContainer: LinearLayout? = null
    private var rvWeekWeather: RecyclerView? = null
    private var tvHourPublishTime: TextView? = null
    private var tvWeekPublishTime: TextView? = null
    private var rlRoot: RelativeLayout? = null
    private var none_data_24h: TextView? = null
    private var none_data_10d: TextView? = null
    private var temp: TextView? = null


    private var dialog: androidx.appcompat.app.AlertDialog? = null

    private var video: VideoView? = null

    private var tvTime: TextView? = null

    private var adCity: String? = ""
    private var adapter: WHMainMenuAdapter? = null
    private var validWarnList: List<MetroWarnReponse>? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        llMenu = `$`(R.id.fragment_wh_ll_menu) as LinearLayout?
        mine = `$`(R.id.fragment_wh_mine) as ImageView?
        rvMenu = `$`(R.id.fragment_wh_rv_menu) as RecyclerView?
        ivSlide = `$`(R.id.fragment_wh_iv_slide) as ImageView?
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView?
        icSearch = `$`(R.id.fragment_wh_search) as ImageView?
        tvAddress = `$`(R.id.fragment_wh_address) as TextView?
        tvHistoryWeather = `$`(R.id.tv_history_weather) as TextView?
        tvWeather = `$`(R.id.fragment_wh_tv_weather) as TextView?
        vp = `$`(R.id.vp) as ViewPager?
        tvHumDesc = `$`(R.id.fragment_wh_hum_desc) as TextView?
        rvHourWeather = `$`(R.id.rv_one_hour_weather) as RecyclerView?
        llPointsContainer = `$`(R.id.ll_points_container) as LinearLayout?
        rvWeekWeather = `$`(R.id.fragment_wh_weekweather_rv) as RecyclerView?
        tvHourPublishTime = `$`(R.id.tv_hourweather_update_time) as TextView?
        tvWeekPublishTime = `$`(R.id.tv_week_update_time) as TextView?
        tvTime = `$`(R.id.time) as TextView?
        rlRoot = `$`(R.id.fragment_wh_rl_root) as RelativeLayout?
        rl = `$`(R.id.rl) as RelativeLayout?
        none_data_24h = `$`(R.id.none_data_24h) as TextView?
        none_data_10d = `$`(R.id.none_data_10d) as TextView?
        temp = `$`(R.id.fragment_wh_temp) as TextView?
        video = `$`(R.id.fragment_wh_video) as VideoView?
        tvWindDesc = `$`(R.id.fragment_wh_tv_wind_desc) as TextView?
        tvWindSpeedDesc = `$`(R.id.fragment_wh_tv_wind_speed_desc) as TextView?

        ivSlide?.setOnClickListener(this)
        mine?.setOnClickListener(this)
        icSearch?.setOnClickListener(this)

        rl?.setOnClickListener(this)
        val ca = Calendar.getInstance()
        val `val` = TimeUtil.getWeekOfDate(ca)
        val year2 = ca[Calendar.YEAR]
        val month2 = ca[Calendar.MONTH] + 1
        val day2 = ca[Calendar.DAY_OF_MONTH]
        tvTime?.text = year2.toString() + "年" + month2 + "月" + day2 + "日" + "  " + `val`
        rvHourWeather?.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        rvWeekWeather?.setLayoutManager(
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
         val model = SpUtil.getModel(context)
        modelList = ArrayList()
        if (!model.isNullOrEmpty()) {
            modelList = Gson().fromJson(model,object : TypeToken<MutableList<ModelBean>?>() {}.type)
            modelList?.sortWith(ModelSortComparator())
        }else{
            // 未保存菜单时使用的默认菜单
            val default="""[{"children":[{"children":[],"icon":"/icon/SURF.png","id":61,"name":"实况监测","path":"dec_surf","pid":60,"sort":1},{"children":[],"icon":"/icon/rada.png","id":65,"name":"雷达","path":"dec_rada","pid":60,"sort":3},{"children":[],"icon":"/icon/SATE.png","id":66,"name":"卫星云图","path":"dec_sate","pid":60,"sort":4},{"children":[],"icon":"/icon/light.png","id":230,"name":"闪电定位","path":"light","pid":60,"sort":5}],"count":0,"id":60,"name":"实况监测","path":"dec_live","pid":0,"sort":1},{"children":[],"count":0,"id":602,"name":"预警信息","path":"dec_warn","pid":0,"sort":2},{"children":[{"children":[],"icon":"/icon/wuhan/tqyb/1.png","id":500,"name":"每日预报","path":"forecast3","pid":603,"sort":1},{"children":[],"icon":"/icon/gridforecast.png","id":499,"name":"格点预报","path":"gridforecast","pid":603,"sort":2}],"count":0,"icon":"","id":603,"name":"天气预报","path":"dec_forecast","pid":0,"sort":3},{"children":[{"children":[],"icon":"/icon/wuhan/jcfw/1.png","id":509,"name":"天气简报","path":"forecastsummary","pid":604,"sort":2},{"children":[],"icon":"/icon/dmimib.png","id":510,"name":"重大气象信息专报","path":"dec_dmimib","pid":604,"sort":3},{"children":[],"icon":"/icon/wuhan/jcfw/5.png","id":511,"name":"天气实况通报","path":"livereport","pid":604,"sort":4},{"children":[],"icon":"/icon/specialforecast.png","id":513,"name":"专题气象服务","path":"specialforecast","pid":604,"sort":6},{"children":[],"icon":"/icon/wuhan/jcfw/2.png","id":514,"name":"专项气象服务","path":"specialforecast1","pid":604,"sort":7}],"count":0,"id":604,"name":"决策服务","path":"dec_decision","pid":0,"sort":4},{"children":[],"count":0,"id":609,"name":"气象科普","path":"polularscience","pid":0,"sort":9}]"""
            modelList = Gson().fromJson(default,object : TypeToken<MutableList<ModelBean>?>() {}.type)
            modelList?.sortWith(DefaultModelSortComparator())
        }
        val groupData = ArrayList<ModelBean>()
        val childData = HashMap<String, ArrayList<ChildrenBean>>()
        var modelBean: ModelBean
        var name: String
        var children: ArrayList<ChildrenBean>
        for (i in modelList!!.indices) {
            children = ArrayList()
            modelBean = modelList!![i]
            name = modelBean.name
            groupData.add(modelBean)
            for (cBean in modelBean.children) {
                children.add(cBean)
            }
            childData[name] = children
        }
        rvMenu?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val userStaInfo = SpUtil.getUserStaInfo(context)
        if (!userStaInfo.isNullOrEmpty()) {
             adCity = Gson().fromJson(userStaInfo, StaInfoBean::class.java).name

        }
        adapter = WHMainMenuAdapter(modelList, context, menuDrawables, adCity, Color.parseColor("#333333"))
        adapter?.setOnItemClickListener(object : WHMainMenuAdapter.OnItemClickListener {
            override fun onItem(position: Int) {
                if (SpUtil.isLogin(context)) {
                    val modelBean = modelList!![position]
                    if (SpUtil.isLogin(context)) {
                        modelBean.count = modelBean.count + 1
                        modelList!![position] = modelBean
                        val model = Gson().toJson(modelList)
                        SpUtil.saveModelUser(context, model, SpUtil.getUserId(context))
                    }
                    if (modelBean.children.size == 1 && (adCity == "襄阳" || adCity == "保康")) {
                        val list1 = modelBean.children
                        val childrenBean = list1[0]
                        checkModel(childrenBean.path)
                    } else if (modelBean.path != "dec_live" || (adCity != "襄阳" && adCity != "保康")) {
                        if (adCity == "武汉" && modelBean.path == "dec_decision") {
                            var child = ""
                            val intent = Intent(context, WHCommonProductNewActivity::class.java)
                            val children = modelBean.children
                            for (childrenBean in children) {
                                child = "$child,${childrenBean.name}"
                            }
                            if (!TextUtils.isEmpty(product)) {
                                SpUtil.setProduct(context, product)
                                adapter!!.setShow(false)
                            }
                            intent.putExtra("child", child)
                            intent.putExtra("category", "${adCity}_${modelBean.name}")
                            intent.putExtra("title", modelBean.name)
                            context!!.startActivity(intent)
                        } else if (adCity == "武汉" && modelBean.path == "polularscience") {
                            //气象科普
                            val intent =
                                Intent(context, WHWorkKnowledgeActivity::class.java)
                            intent.putExtra("catagory", "qxkp")
                            context!!.startActivity(intent)
                        } else if (adCity == "武汉" && modelBean.path == "dec_live") {
                            //实况监测
                            val intent =
                                Intent(context, WHAutoActivity::class.java)
                            context!!.startActivity(intent)

                        } else if (adCity == "武汉" && modelBean.path == "dec_forecast") {
                            //格点预报
                            context!!.startActivity(Intent(context, WHGridForecastNewActivity::class.java))
                        } else if (modelBean.children.size < 1) {
                            StartUtil.start("", modelBean.name, adCity, context, modelBean.path)
                        } else {
                            //跳转二级菜单
                            val intent = Intent(context, HdMenuActivity::class.java)
                            intent.putExtra("name", modelBean.name)
                            val children = modelBean.children as ArrayList<ChildrenBean>
                            intent.putExtra("children", children)
                            startActivity(intent)
                        }
                    }
                } else {
                    startActivity(Intent(context, LoginActivity::class.java))
                }
            }
        })
        val islogin = SpUtil.isLogin(context)
        Log.e("test", "city" +adCity)
        if ("武汉" ==   adCity ||!islogin) {
            rvMenu?.adapter = adapter
            requestDataList(
                "天气简报,重大气象信息专报,天气实况通报,专题气象服务,专项气象", "武汉_决策服务"
            )
        }
        resetData()
        if (!isNotifyEnabled(context)) {
            val builder = AlertDialog.Builder(context!!)
            builder.setMessage("请在设置通知管理中开启消息提醒权限!")
            builder.setPositiveButton(
                "去开启"
            ) { dialog, which ->
                NotifyManagerUtils.openNotificationSettingsForApp(
                    context
                )
            }
            builder.setNegativeButton("忽略") { dialog, which -> }
            builder.setCancelable(false)
            dialog = builder.create()
            dialog?.show()
        }
    }

    open fun isNotifyEnabled(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isEnableV26(context!!)
        } else {
            isEnabledV19(context!!)
        }
    }


    /**
     * version >= 19
     */
    private fun isEnabledV19(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        return try {
            val appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod(
                CHECK_OP_NO_THROW, *arrayOf<Class<*>>(
                    Integer.TYPE, Integer.TYPE, String::class.java
                )
            )
            val opPostNotificationValue =
                appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)
            val value = opPostNotificationValue.get(Int::class.java) as Int
            (checkOpNoThrowMethod.invoke(
                mAppOps,
                Integer.valueOf(value),
                Integer.valueOf(uid),
                pkg
            ) as Int == AppOpsManager.MODE_ALLOWED)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * version >= 26
     */
    private fun isEnableV26(context: Context): Boolean {
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        return try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val sServiceField =
                notificationManager.javaClass.getDeclaredMethod("getService")
            sServiceField.setAccessible(true)
            val sService = sServiceField.invoke(notificationManager)
            val method = sService!!.javaClass.getDeclaredMethod(
                "areNotificationsEnabledForPackage"
                , String::class.java, Integer.TYPE
            )
            method.setAccessible(true)
            (method.invoke(sService, pkg, Integer.valueOf(uid)) as Boolean)
        } catch (e: java.lang.Exception) {
            true
        }
    }

    private var product: String? = null


    fun requestDataList(name: String, catalog: String) {
        val call: Call<ProductNewResponse> =
            Services.getDocumentService().productListNew1(name, catalog)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<ProductNewResponse>() {

            override fun onSuccess(result: ProductNewResponse?) {
                val data = result!!.dataEntity

                if (null != data) {
                        product = data.name + data.dt
                    val spProduct = SpUtil.getProduct(context)
                    if (TextUtils.isEmpty(spProduct)) {
                        adapter?.setShow(true)
                    } else {
                        if (spProduct != product) {
                            adapter?.setShow(true)
                        }
                    }
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: XYFragmentEvent) {
        resetData()
    }


    override fun setListener() {
        super.setListener()
        initLocation()
        tvHistoryWeather?.setOnClickListener {
            val text = tvHistoryWeather?.text.toString()
            if (!TextUtils.isEmpty(text)) {
                val view = View.inflate(activity, R.layout.dialog_main_history, null)
                val tvHistoryDialog = view.findViewById<TextView>(R.id.tv_history_dialog)
                val replace = text.replace(" ", "")
                var weatherHistory: String? = replace

                if (replace.contains(";")) {
                    val split =
                        replace.split(";").toTypedArray()
                    if (split.size > 1) {
                        weatherHistory = """        ${split[0]}
        ${split[1]}"""
                    }
                }
                tvHistoryDialog.text = weatherHistory
                val builder = AlertDialog.Builder(
                    activity!!
                )
                val create = builder.create()
                create.setView(view)
                create.show()
            }
        }
    }

    fun initLocation() {
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(context)
        option = AMapLocationClientOption()
        val myLocationListener = MyLocationListener()
        mLocationClient?.setLocationListener(myLocationListener)
        option?.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn
        option?.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option?.isOnceLocation = true
        option?.isLocationCacheEnable = true
        mLocationClient?.setLocationOption(option)
        mLocationClient?.stopLocation()
        mLocationClient?.startLocation()
    }

    var mLocationClient: AMapLocationClient? = null
    var option: AMapLocationClientOption? = null

    private inner class MyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            if (aMapLocation.errorCode == 0) {
                val newLocation =
                    AppLocation(aMapLocation)
                AppGlobal.getInstance().setCityForecast(false)
                AppGlobal.getInstance().setLocation(newLocation)
                LocationCache.put(newLocation)
                tvAddress?.text =
                    aMapLocation.city + aMapLocation.district + aMapLocation.street
                requestHourData(aMapLocation.latitude, aMapLocation.longitude)
                requestDayData(aMapLocation.latitude, aMapLocation.longitude)
                mLocationClient!!.stopLocation()
            } else {
                showToast("网络异常,刷新数据失败")
            }
        }
    }


    override fun initData() {
        super.initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_wh_iv_slide -> {
                if (menuOpen) {
                    ivSlide?.setImageResource(R.mipmap.ic_slide_top)
                    adapter?.collapse()
                    menuOpen = false
                } else {
                    ivSlide?.setImageResource(R.mipmap.ic_slide_bottom)
                    adapter?.expand()
                    menuOpen = true
                }
            }
            R.id.fragment_wh_mine -> startActivity(
                Intent(
                    context,
                     WHUserCenterActivity::class.java
                )
            )
            R.id.fragment_wh_search ->
                toCityManager()
        }
    }

    private var hourGridMessage: HourGridMessage? = null
    internal var hourList: MutableList<HourGrid>? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var messageDay: MessageDay? = null


    /**
     * 请求24小时数据
     */
    fun requestHourData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).wuHanHourGrid(
            lat, lon,
            "BFWH"
        )
            .enqueue(object : DefaultCallBack<HourGridMessage>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: HourGridMessage?) {
                    if (result != null) {
                        hourGridMessage = result
                        hourList = result.list
                        val updateTime = result.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val reformat = DateUtils.reformat(
                                updateTime,
                                "yyyy-MM-dd HH:mm:ss",
                                "HH:mm"
                            )
                            tvHourPublishTime?.text = reformat + "更新"
                        } else {
                            tvHourPublishTime?.text = "--"
                        }
                        if (hourList != null && hourList!!.size > 0) {
                            val grid = hourList!![0]
                            val time = grid.dt
                            if (currentWeather != null) {
                                //引入实况天气温度
                                val dt = currentWeather!!.dt + 8 * 60 * 60 * 1000L
                                val formatTime = DateUtils.format(time, "yyyy-MM-dd HH")
                                val currentTime =
                                    DateUtils.format(dt, "yyyy-MM-dd HH")
                                if (formatTime == currentTime) {
                                    if (null != currentWeather!!.main) {
                                        grid.temperature =
                                            "" + currentWeather!!.main!!.temperature
                                    }
                                    if (null != currentWeather!!.weather) {
                                        val weatherCode = currentWeather!!.weather!!.weatherCode
                                        if (!TextUtils.isEmpty(weatherCode)) {
                                            grid.weatherCode = weatherCode!!.toInt()
                                        }
                                    }
                                }
                            }
                            val tmode = DateUtils.formatNow("yyyy-MM-dd")
                            Services.getMonitorService().getSunRise(lat, lon, tmode)
                                .enqueue(HourSunRiseCallback(this@WHFragment))
                            none_data_24h?.visibility = View.GONE
                        } else {
                            none_data_24h?.text = "暂无小时预报"
                            none_data_24h?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * 请求10d数据
     */
    fun requestDayData(lat: Double, lon: Double) {
        RetrofitUtil.getService(ForecastService::class.java).wuhanDailyGrid(
            lat, lon,
            "BFWH"
        )
            .enqueue(object : DefaultCallBack<MessageDay>() {
                override fun onSuccess(result: MessageDay?) {
                    if (result != null) {
                        messageDay = result
                        val updateTime = messageDay!!.updateTime
                        if (!TextUtils.isEmpty(updateTime)) {
                            val reformat = DateUtils.reformat(
                                updateTime,
                                "yyyy-MM-dd HH:mm:ss",
                                "HH:mm"
                            )
                            tvWeekPublishTime?.text = reformat + "更新"
                        } else {
                            tvWeekPublishTime?.text = "--"
                        }
                        dayList = result.list
                        rvWeekWeather?.adapter = MyDayAdapter(
                            dayList,
                            context
                        )
                        none_data_10d?.visibility = View.GONE
                    } else {
                        none_data_10d?.visibility = View.VISIBLE
                    }
                }
            })
    }

    private var currentWeather: CurrentWeather? = null
    fun requestData(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_wh.bean.live.Message?) {
                if (result != null && isAdded) {
                    currentWeather = result.result
                    val dataSource = result.dataSource
                    //实况
                    if (currentWeather != null) {

                        val dtstr = currentWeather!!.dtstr
                        if (!TextUtils.isEmpty(dtstr)) {
                            val parseDate = DateUtils.parseDate(
                                dtstr,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                            if (TextUtils.equals("station", dataSource)) {
                                val date =
                                    DateUtil.date2String("HH:mm", DateUtil.calculateByHour(parseDate, 8))
                                tvPublishTime?.text = "更新于$date"
                            } else {
                                val date = DateUtil.date2String("HH:mm", parseDate)
                                tvPublishTime?.text = "更新于$date"
                            }
                        } else {
                            if (TextUtils.equals(
                                    "station",
                                    dataSource
                                )
                            ) {
                                tvPublishTime?.text = "更新于-"
                            } else {
                                tvPublishTime?.text = "更新于-"
                            }
                        }
                        var rain =
                            BigDecimal(currentWeather!!.rain!!.pre1h.toDouble())
                                .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                        if (rain >= 9999 || rain <= -999) {
                            rain = 999999f
                        }
                        val weatherMsg = currentWeather!!.weather!!.weatherMsg.toString()
                        if (weatherMsg.contains("多云")) {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_dy_bg)
                            startVideo(R.raw.dy)
                        } else if (weatherMsg.contains("雪")) {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_xue_bg)
                            startVideo(R.raw.xue)
                        } else if (weatherMsg.contains("阴")) {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_yin_bg)
                            startVideo(R.raw.yin)
                        } else if (weatherMsg.contains("雨")) {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_yu_bg)
                            startVideo(R.raw.yu)
                        } else if (adCity!!.contains("武汉")) {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_qing_bg_wh)
                            startVideo(R.raw.qing_wh)
                        } else {
                            rlRoot?.background =
                                context!!.resources.getDrawable(R.mipmap.xy_qing_bg)
                            startVideo(R.raw.qing)
                        }
                        var weatherDesc = weatherMsg
                        if ("阴" == weatherMsg || "晴" == weatherMsg) {
                            weatherDesc = "$weatherMsg" + "天"
                        }
                        tvWeather?.text = weatherDesc
                        val weatherCode = currentWeather!!.weather!!.weatherCode

                        val manageNew = CityManageNew()
                        manageNew.cityName = this@WHFragment.cityName
                        manageNew.weatherCode = weatherCode
                        manageNew.weatherType = weatherDesc
                        val temperature = currentWeather!!.main!!.temperature
                        if (temperature <= 9999 && temperature >= -999) {
                            manageNew.temp = "${temperature}℃"
                        }
                        manageNew.isHubei = "湖北省" == currentWeather!!.local!!.province

                        if (!TextUtils.isEmpty(weatherCode) && weatherCode != "暂无" && weatherCode != "null") {
                            if (weatherCode!!.contains(".")) {
                                weatherCode.substring(0, weatherCode.lastIndexOf("."))
                            }
                        }
                        val coord = currentWeather!!.coord
                        coord.lat
                        coord.lon

                        //风向
                        val wind = currentWeather!!.wind.direction
                        //风速
                        val windSpeed = currentWeather!!.wind.speed
                        val windStrDesc = Utils.getWindDirection(wind.toDouble())
                        val windSize = Utils.windSpeedToLevelStr(windSpeed)

                        //气温
                        val tmpcDesc = currentWeather!!.main!!.temperature
                        //湿度
                        val humValue = currentWeather!!.main!!.humidity
                        Log.e("test", "humidity: $humValue")
                        var humDesc = "" + humValue
                        var humRain = "-"
                        if (humValue > 99999 || humValue <= -999) {
                            humDesc = "-"
                        }
                        if (humDesc.indexOf(".") != -1) {
                            humDesc = humDesc.substring(0, humDesc.indexOf("."))
                        }
                        Log.d("test", "humidityStr: $humDesc")

                        temp?.text =
                            if (tmpcDesc <= 9999 && tmpcDesc >= -999) java.lang.String.valueOf(
                                tmpcDesc.toInt()
                            ) else "-"
                        tvHumDesc?.text = "湿度 $humDesc% "
                        tvWindDesc?.text = windStrDesc
                        tvWindSpeedDesc?.text = windSize
                        if (rain != 999999f) {
                            humRain = "" + rain
                        } else {
                            humRain = " -"
                        }
                        if (rain == 0f) {
                            tvPublishTime?.text = tvPublishTime?.text.toString() + "\n无降水"
                        } else {
                            tvPublishTime?.text =
                                tvPublishTime?.text.toString() + '\n'
                                    .toString() + humRain + "mm"
                        }
                    }
                }
            }
        })
        val userStaInfo = SpUtil.getUserStaInfo(activity)
        if (!TextUtils.isEmpty(userStaInfo)) {
            val mAdCity = Gson().fromJson(userStaInfo, StaInfoBean::class.java).name
            var url =
                "http://203.0.113.10:8082/api/forecast/dailyMsg?city=$mAdCity"
            Log.e("test", "url: $url");
            val request: Request = Request.Builder().url(url).build()
            OkHttpClient.Builder().build().newCall(request).enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: Response) {
                    if (response.body() != null) {
                        try {
                            val result: String = response.body()!!.string()
                            val obtain = Message.obtain()
                            obtain.obj = result
                            handler.sendMessage(obtain)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {

                }
            })
        }


        // 获取当前日期
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(System.currentTimeMillis())
        Services.getMonitorService()
            .getWeatherHistoryToday(lat.toFloat(), lon.toFloat(), "" + sdf.format(date))
            .enqueue(WeatherHistoryCallBack())


    }


    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            tvHistoryWeather?.text = msg.obj  as String
        }
    }

    /**
     * 开始播放
     */
    private fun startVideo(raw: Int) {
        // 1.指定路径
        val path = "android.resource://" + Utility.getPackageName(context) + "/" + raw
        video?.setVideoPath(path)

        // 3.设置视频循环播放
        video?.setOnPreparedListener { mp ->
            mp.isLooping = true
            mp.start()
        }

        // 2.创建一个控制面板
        val mvc = MediaController(context)
        video?.setMediaController(mvc)
        video?.start()
    }


    private val REQUEST_WEAFRAG_CITYMANAGER = 1

    fun toCityManager() {
        startActivityForResult(
            Intent(context, CityManagerActivity::class.java),
            REQUEST_WEAFRAG_CITYMANAGER
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            resetData()
        }
    }

    private var mCityManageList: List<CityManageNew>? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private fun resetData() {
        mCityManageList = ArrayList()
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages()
        fragmentList.clear()
        if (mCityManageList!!.isEmpty()) {
            val manageNew = CityManageNew()
            manageNew.lat = 30.511999
            manageNew.lon = 114.391998
            manageNew.cityName = "武汉"
            manageNew.isHubei = true
            manageNew.weatherType = "晴天"
            mCityManageList = listOf(manageNew)
        }
        for (i in mCityManageList!!.indices) {
            val manage = mCityManageList!![i]
            fragmentList.add(
                WHFragmentChild().newInstance(
                    manage.lat,
                    manage.lon,
                    manage.cityName,
                    manage.isHubei,
                    i
                )!!
            )
        }
        vp?.adapter = XyPagerAdapter(childFragmentManager)
        if (mCityManageList!!.isNotEmpty()) {
            val weatherType = mCityManageList!![0].weatherType

            onWeatherEvent(weatherType!!)
        }
        pageChangeListener?.let { vp?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(position: Int) {
                val manageNew = mCityManageList!![position]
                val weatherType = manageNew.weatherType
                onWeatherEvent(weatherType!!)
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.e("test", "onPageScrollStateChanged$state")
            }
        }
        vp?.addOnPageChangeListener(pageChangeListener!!)
    }

    open fun onWeatherEvent(event: String) {
    }

    fun checkModel(path: String) {
        when (path) {
            "dec_warn" ->
                // 气象预警
                context!!.startActivity(Intent(context, MapMetroWarnActivity::class.java))
            "dec_warnsign" ->
                // 气象预警
                startActivity(Intent(context, MapMetroWarnActivity::class.java))
            "science" -> {
                // 气象科普
                val intent = Intent(context, WorkKnowledgeActivity::class.java)
                intent.putExtra("catagory", "qxkp")
                intent.putExtra("title", "气象科普")
                startActivity(intent)
            }
        }
    }

    private val menuDrawables = intArrayOf(
        R.mipmap.ic_main_live, R.mipmap.ic_main_forecast_service,
        R.mipmap.ic_main_value_forecast, R.mipmap.ic_main_decision,
        R.mipmap.ic_metro_knowledge, R.mipmap.ic_main_media,
        R.mipmap.ic_main_media, R.mipmap.ic_main_media,
        R.mipmap.ic_main_farm, R.mipmap.ic_main_environment_icon
    )
    private var modelList: MutableList<ModelBean> ? = null
    private var menuOpen = false
    private var myPagerAdapter: MainFragmentAdapter? = null

    private val fragmentList: MutableList<WHFragmentChild> = ArrayList()
    private var cityName: String = ""

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh
    }

    private var tvWindDesc: TextView? = null
    private var tvWindSpeedDesc: TextView? = null
    private val CHECK_OP_NO_THROW = "checkOpNoThrow"
    private val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

    inner class XyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        var currentFragment: Fragment? = null
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItemId(position: Int): Long {
            return System.identityHashCode(fragmentList[position]).toLong()
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object` as Fragment
            super.setPrimaryItem(container, position, `object`)
        }
    }


    fun getDate(): String {
        val ca = Calendar.getInstance()
        val `val` = TimeUtil.getWeekOfDate(ca)
        val year2 = ca[Calendar.YEAR]
        val month2 = ca[Calendar.MONTH] + 1
        val day2 = ca[Calendar.DAY_OF_MONTH]
        return year2.toString() + "年" + month2 + "月" + day2 + "日" + " " + `val`
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context?, dpValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            context!!.resources.displayMetrics
        ).toInt()
    }
}
