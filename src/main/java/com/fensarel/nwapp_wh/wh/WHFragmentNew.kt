package com.fensarel.nwapp_wh.wh

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.Polyline
import com.amap.api.services.district.DistrictSearch
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.WHMainMenuAdapter
import com.fensarel.nwapp_wh.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.bean.base.PageResult
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.bean.product.Product
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday
import com.fensarel.nwapp_wh.bean.response.LastServer
import com.fensarel.nwapp_wh.bean.response.StatisticData
import com.fensarel.nwapp_wh.bean.tile.RadarResponse
import com.fensarel.nwapp_wh.bean.tile.SateResponse
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay
import com.fensarel.nwapp_wh.net.api.TileService
import com.fensarel.nwapp_wh.net.api.WHForecastImageProduct
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor
import com.fensarel.nwapp_wh.view.LoadingViewTran
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup
import com.fensarel.nwapp_wh.view.NoticeViewWH
import com.fensarel.nwapp_wh.view.RoundImageView
import com.fensarel.nwapp_wh.view.Today24HourView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import retrofit2.Call
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.AMapOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.UserService
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_wh.user.login.LoginActivity
import com.fensarel.nwapp_wh.user.message.MessageEvent
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.StartUtil
import com.fensarel.nwapp_wh.util.Utils
import java.io.Serializable
import java.util.Collections
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import retrofit2.Callback
import retrofit2.Response
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fensarel.nwapp_wh.bean.ProductNewResponse
import com.fensarel.nwapp_wh.bean.product.ProductResponse
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.DocumentService
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity
import java.lang.reflect.InvocationTargetException
import android.os.Looper
import com.fensarel.nwapp_wh.cache.LocationCache
import com.fensarel.nwapp_wh.citymanager.AppGlobal
import com.fensarel.nwapp_wh.citymanager.AppLocation
import com.fensarel.nwapp_wh.adapter.WarnAdapter
import com.fensarel.nwapp_wh.view.WeatherWHView
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolygonOptions
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil
import com.fensarel.nwapp_wh.net.api.MonitorService
import com.fensarel.nwapp_wh.util.DateUtils
import android.graphics.drawable.Drawable
import android.widget.Switch
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fensarel.nwapp_wh.MyApplication
import com.fensarel.nwapp_wh.util.ToastUtil
import android.os.Build
import com.fensarel.nwapp_wh.bean.forecast.MessageDay
import com.fensarel.nwapp_wh.net.api.ForecastService
import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.Gravity
import androidx.core.graphics.scale
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.SimpleTarget
import com.fensarel.nwapp_wh.adapter.ImgForecastAdapter
import com.fensarel.nwapp_wh.bean.ForecastImageProduct
import com.fensarel.nwapp_wh.bean.live.Main
import com.fensarel.nwapp_wh.bean.live.Message as LiveMessage
import com.fensarel.nwapp_wh.bean.live.Weather
import com.fensarel.nwapp_wh.bean.live.Wind
import com.fensarel.nwapp_wh.bean.response.KeyInformation
import com.fensarel.nwapp_wh.citymanager.CityManageNew
import com.fensarel.nwapp_wh.event.WeatherEvent
import com.fensarel.nwapp_wh.util.Util
import com.fensarel.nwapp_wh.util.WeatherUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.math.BigDecimal
import java.util.Date
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned

open class WHFragmentNew : BaseFragment(), View.OnClickListener {

    var mMapView: MapView? = null
    var bitmaps: MutableList<Bitmap?>? = null //存储位图
    var aMap: AMap? = null
    // 菜单栏填充器
    private var adapter: WHMainMenuAdapter? = null
    private var mUiSettings //定义一个UiSettings对象
            : UiSettings? = null
    var rv: RecyclerView? = null
    //控件
    lateinit var swiperefreshlayout: SwipeRefreshLayout
    /**
     * Rebuilt on every setStyle call through addNotice, which gets the theme's text colour
     * together with data2 and data1.
     */
    lateinit var warnView1: NoticeViewWH
    //地图二三级菜单
    var v_autostation: View? = null
    var rb1: RadioButton? = null
    var rb2: RadioButton? = null
    var rb3: RadioButton? = null
    var station_name: TextView? = null
    lateinit var tv_live: TextView
    lateinit var ll_bg : LinearLayout           //背景
    lateinit var tv_temp_max : TextView         //温度大值
    lateinit var tv_wind_max : TextView         //风速大值
    lateinit var tv_pre_max : TextView          //降水大值
    var tv_temp_max_value: TextView? = null
    lateinit var tv_temp_max_station : TextView //温度大值站点
    lateinit var tv_temp_max_town : TextView    //温度大值乡镇
    var tv_wind_max_value: TextView? = null
    lateinit var tv_wind_max_station : TextView //风速大值站点
    lateinit var tv_wind_max_town : TextView    //风速大值乡镇
    var tv_pre_max_value: TextView? = null
    lateinit var tv_pre_max_station : TextView  //降水大值站点
    lateinit var tv_pre_max_town : TextView     //降水大值乡镇
    /**
     * Both maps start null, so callers must check before reading.
     */
	var hbImg: Map<String, String>? = null
    var chinaImg: Map<String, String>? = null
    lateinit var detail: RadiusLinearLayout
    var ll_max_temp: LinearLayout? = null
    var ll_max_wind: LinearLayout? = null
    var ll_max_pre: LinearLayout? = null
    private var filter: IntentFilter? = null
    /**
     * Both indices start at 0, the first choice.
     */
    var checkIndex = 0
    var checkPreIndex = 0
    lateinit var pre : TextView                 //降水
    lateinit var tv_wind : TextView             //风
    lateinit var vis: TextView
    lateinit var press : TextView               //气压
    var winD: TextView? = null
    var iv_image: ImageView? = null
    var iv_1: ImageView? = null
    var iv_2: ImageView? = null
    var iv_3: ImageView? = null
    var mLocationClient //定位
            : AMapLocationClient? = null
    var option: AMapLocationClientOption? = null
    /**
     * A Retrofit Call can be executed only once, so each new request needs a fresh Call assigned
     * here.
     */
    public var callback: Call<PageResult<RadarResponse>>? = null
    private var tileService: TileService? = null
    /**
     * Passed to addNotice as the second argument, ahead of data1.
     */
    var data2: MutableList<HistoryMonthday.Data>? = null
    private var userStaInfo: String? = null
    lateinit var check_mode : ImageView         //模式切换按钮
    lateinit var style_mode : ImageView         //样式
    lateinit var user_detail : ImageView        //选着样式
    var rg_type: RadioGroup? = null
    var rg_hour: RadioGroup? = null
    var rg_china: MultiLineRadioGroup? = null
    // The forecast image pager of fragment_wh_new, looked up by id.
    private val vp1: ViewPager? get() = view?.findViewById(R.id.vp1)
    lateinit var rv_warn: RecyclerView
    //首页天气显示
    lateinit var tvTemp: TextView
    /**
     * 24小时温度
     */
    lateinit var tvMaxTemp: TextView
    lateinit var tvMinTemp: TextView
    lateinit var max_temp : TextView            //最高温度
    lateinit var min_temp : TextView            //最低温度
    lateinit var wind_24 : TextView
    lateinit var tvWind24: TextView
    lateinit var llHead : LinearLayout          //信息展示头部
    /**
     * 24小时 雨雪
     */
    lateinit var tvPre: TextView
    var divider: ImageView? = null
    var rvMenu: RecyclerView? = null
    lateinit var menu_ll:RadiusLinearLayout
    var tv_1: TextView? = null
    var tv_2: TextView? = null
    var tv_3: TextView? = null
    var tv_4: TextView? = null
    var tv_5: TextView? = null
    var tv_6: TextView? = null
    lateinit var tv_hum : TextView              //湿度
    lateinit var tv_vis : TextView              //能见度
    var ll_station: LinearLayout? = null
    var iv_station: ImageView? = null
    var ll_vis: LinearLayout? = null
    lateinit var data_10d: RadiusLinearLayout
    lateinit var data_history:RadiusLinearLayout
    var ll_button //RadioButton
            : LinearLayout? = null
    lateinit var rl_live: RadiusLinearLayout
    lateinit var data_img: RadiusLinearLayout
    lateinit var iv_sun_start : ImageView       //日升 图标
    lateinit var iv_sun_end : ImageView         //日落 图标
    lateinit var sun_start : TextView           //日升
    lateinit var sun_end : TextView             //日落
    lateinit var tv_notic : ImageView           //提示icon
    var iv_weather_book: RoundImageView? = null
    lateinit var tv_img_4: TextView
    lateinit var tv_img_3: TextView
    lateinit var tv_img_2: TextView
    var book: LinearLayout? = null
    lateinit var data_img1: RadiusLinearLayout
    lateinit var data_img2 : RadiusLinearLayout
    lateinit var data_img3: RadiusLinearLayout
    lateinit var ll_notice1: RadiusLinearLayout
    lateinit var ll_notice: RadiusLinearLayout
    /**
     * Theme index: 0 white, 1 sky blue, 2 dark blue, 3 black, going by the drawables each branch
     * loads. The switch keeps it in 0..3, it is stored through SpUtil, and it indexes arr, so arr
     * needs at least four entries.
     */
    private var indexStyle = 0
    lateinit var rl_today: RadiusLinearLayout
    lateinit var rl_warn: RadiusLinearLayout
    lateinit var tvPublishTime : TextView
    lateinit var publish_time : TextView
    lateinit var tvTimeNew : TextView           //时间
    lateinit var tvAddress: TextView
    var ll_radar_color: LinearLayout? = null
    // 菜单栏图片数组
    private val menuDrawables = intArrayOf(
        R.mipmap.ic_main_live,

        R.mipmap.ic_main_forecast_service,
        R.mipmap.ic_main_value_forecast,
        R.mipmap.ic_main_decision,
        R.mipmap.ic_metro_knowledge,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_media,
        R.mipmap.ic_main_farm,
        R.mipmap.ic_main_environment_icon
    )
    // 各显示风格对应的配色
    private var arr: Array<Array<String>> = arrayOf(
        arrayOf("#FFFFFF", "#333333", "#696969", "#FFB101", "#E0DBFF", "#FFFFFF"),
        arrayOf("#FFFFFF", "#333333", "#696969", "#FFB101", "#E0DBFF", "#FFFFFF"),
        arrayOf("#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101", "#E0DBFF", "#00FFFFFF"),
        arrayOf("#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101", "#E0DBFF", "#00FFFFFF")
    )
    var currentWeather: CurrentWeather? = null
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null
    lateinit var tvWeather : TextView
    var iv_play //停止播放
            : ImageView? = null
    var iv_left //播放加速
            : ImageView? = null
    var iv_right //减速
            : ImageView? = null
    private var sates: PageResult<SateResponse>? = null
    var tv_sate_time: TextView? = null
    var ll_sate_time: LinearLayout? = null
    var ivWeather: ImageView? = null
    lateinit var tvHumDesc: TextView        //湿度描述
    var weatherMessageAdapter: WeatherMessageAdapter? = null
    var rl_map: RelativeLayout? = null
    var dataList: List<StatisticData.StationDataList>? = null
    lateinit var no_warn: ImageView
    var rl_loading: RelativeLayout? = null
    /**
     * Null until filled; check for null before use.
     */
    var time: ArrayList<Long>? = null
    lateinit var tv_trend: TextView
    var iv_lock //锁
            : ImageView? = null
    /**
     * Passed to addNotice as the third argument, after data2, on every theme change.
     */
    var data1: MutableList<LastServer.Data>? = null
    lateinit var wind: TextView             //风
    lateinit var temp: TextView             //气温
    var rb_pre1: RadioButton? = null
    var rb_pre2: RadioButton? = null
    var rb_pre3: RadioButton? = null
    var rb_pre4: RadioButton? = null
    var rb_pre5: RadioButton? = null
    lateinit var tv_warn: TextView
    lateinit var tv_warn_num: TextView
    /**
     * Null until filled, like time.
     */
    var url: ArrayList<String>? = null
    lateinit var mContext: Context
    var ll_radar_time: LinearLayout? = null
    var tv_radar_time: TextView? = null
    /**
     * Nullable Boolean, so there are three states. A check written as `lock == true` treats null
     * the same as false.
     */
    var lock: Boolean? = true
    lateinit var tv_today: TextView
    lateinit var tv_three: TextView
    /**
     * Request codes must stay distinct from NET_SETTING_REQUEST_CODE, or results from the
     * permission request and the settings screen cannot be told apart.
     */
    private var PERMISSON_REQUESTCODE = 0
    //定位失败次数
    var failCount = 0
    private val NET_SETTING_REQUEST_CODE = 10
    val data3 = java.util.ArrayList<Product>()
    /**
     * Both fine and coarse location are listed, so a check covers either grant. The list is
     * fixed-size because it comes from Arrays.asList.
     */
    private var needPermissions: List<String>? = Arrays.asList(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    var gol: GroundOverlay? = null
    /**
     * Starts false; any code reading it before a mode is chosen sees this default.
     */
    var modeStatus = false
    // 是否在当前界面的flag
    var onHidden = false
    private var polygonImg: Polygon? = null
    private var markerOverlay: ClusterOverlay<*>? = null
    var animation: Animation? = null
    var playerAssistor: PlayerAssistor? = null
    var length = 0
    var progress = 0
    var promptDialog: LoadingViewTran? = null
    /**
     * Every message sent here must carry a String in obj, or the cast throws ClassCastException.
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * construction must happen on a thread that has one, normally the main thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            marqueeStr = msg.obj as String
            tv_weather_message1.text = marqueeStr
        }
    }
    lateinit var hour_view: Today24HourView
    lateinit var indexHorizontalScrollView : IndexHorizontalScrollView //24小时预报
    /**
     * Read by the same index as preHour and preMethod. This list and preMethod have six entries,
     * but preHour has five, so index 5 ("过去48小时降水") exists only here and in preMethod.
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    val preTimeName = Arrays.asList(
        "过去1小时降水",
        "过去3小时降水",
        "过去6小时降水",
        "过去12小时降水",
        "过去24小时降水",
        "过去48小时降水"
    )
    /**
     * Hour counts are kept as strings, in the same order as the first five labels in preTimeName.
     */
    val preHour = Arrays.asList("1", "3", "6", "12", "24")
    /**
     * Every period uses the same "SUM" entry, one per label in preTimeName.
     */
    val preMethod = Arrays.asList("SUM", "SUM", "SUM", "SUM", "SUM", "SUM")
    /**
     * A fixed reference like warnsNew; polygons are added to and removed from this one list.
     */
    private val polygonImgs: MutableList<Polygon> = ArrayList()
    private var addPolyline: MutableList<Polyline>? = null
    private var countyPolylines: MutableList<Polyline>? = null
    /**
     * Starts as "" rather than null, so string use works before a city is known.
     */
    var cityName: String = ""
    private var adCity: String? = ""
    var validWarnList: MutableList<MetroWarnReponse>? = null
    lateinit var warnList: MutableList<MetroWarnReponse>
    /**
     * The list reference never changes; contents are replaced in place, so anything holding this
     * list sees updates.
     */
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()
    lateinit var tv_weather_message1: TextView
    lateinit var ll_max1 : LinearLayout
    lateinit var ll_max2 : LinearLayout
    /**
     * Can be null or empty; the theme switch redraws the week view only when it holds at least one
     * day.
     */
    private var dayList: MutableList<ForecastDayWeather>? = null
    lateinit var none_data_10d: TextView
    var sv: NestedScrollView? = null
    lateinit var element4 : TextView
    lateinit var element5 : TextView
    /**
     * Stored as Long so it can be passed directly where a Long delay is expected.
     */
    val delayTime = 500.toLong()
    /**
     * Handed to hour_view.setData as it stands, null included, on every theme change.
     */
    private var hourList: MutableList<HourGrid>? = null
    private var modelList: MutableList<ModelBean>? = null
    lateinit var tvPress : TextView
    lateinit var element1 : TextView
    var tv_history: LinearLayout? = null
    private var product: String? = null
    var whImg: List<WHForecastImageProduct>? = null
    /**
     * A val fixed at true, so it never changes at runtime.
     */
    val isLoop = true
    /**
     * Stored as Long like delayTime.
     */
    val sleepTime = 1000.toLong()
    var hourGridMessage: HourGridMessage? = null
    var showStation = false
    private var mDistrictSearch: DistrictSearch? = null
    /**
     * Bounds in getRadarBound argument order: minLat 15, minLon 67, maxLat 55, maxLon 144, so
     * southwest corner (15, 67) and northeast corner (55, 144).
     */
    val china: FloatArray = floatArrayOf(15F, 67F, 55F, 144F)
    /**
     * Gives minute precision with no seconds, in the default locale and time zone.
     * SimpleDateFormat keeps state while formatting, so this shared instance must only be used
     * from one thread at a time.
     */
    private val sdf = SimpleDateFormat("yyyy年MM月dd日HH时mm分")
    var adCode: String = ""
    /**
     * Starts empty for the same reason; the handler above fills it with the daily message and
     * shows it in tv_weather_message1.
     */
    var marqueeStr: String = ""
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var rl_bottom: View? = null
    private var chooose: View? = null
    private var choooseV: View? = null
    private var rl_main: RelativeLayout? = null
    private var mapview: MapView? = null
    private var play: ImageView? = null
    private var zantin: ImageView? = null
    private var likai: TextView? = null
    private var jingGuan: TextView? = null
    private var zhouYuan: TextView? = null
    private var hongShan: TextView? = null
    private var jiangAn: TextView? = null
    private var jianHan: TextView? = null
    private var switch: Switch? = null
    private var indexMy = 0
    private var rl_radars: RelativeLayout? = null
    private var switchNormal: Switch? = null
    private var switchWeiXin: Switch? = null
    private var switchTuLi: Switch? = null
    private var isGoUp: Boolean = true
    private var goUp: TextView? = null
    private var goDown: TextView? = null
    private var rl_button: RelativeLayout? = null
    private var imageView5: ImageView? = null
    private var goUp_tv: TextView? = null
    private var stateRG: RadioGroup? = null
    private var imgPosition = 0 //进度条位置
    private var loadImgIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // EventBus throws if the same subscriber registers twice, so registration is skipped while
        // this fragment is still registered. Registering runs before the view exists, and
        // any sticky event is delivered at once, so handlers must tolerate null view fields.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The layout is built by BaseFragment; this override only adds the registration ahead of
        // it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
   
        mContext = context!!
        promptDialog = LoadingViewTran(context)
        
        mMapView = `$`(R.id.mv_autostation) as MapView?
        v_autostation = `$`(R.id.v_autostation)
        
        rl_map = `$`(R.id.rl_map) as RelativeLayout?
        var mapWidth = DisplayUtil.getScreenWidth(context) * 1f - context!!.resources.getDimension(R.dimen.dp_48)
        var mapLp = rl_map!!.layoutParams
        mapLp.height = mapWidth.toInt()
        rl_map!!.layoutParams = mapLp
        sv = `$`(R.id.sv) as NestedScrollView?
        
        
        tv_radar_time = `$`(R.id.tv_radar_time) as TextView?
        ll_radar_time = `$`(R.id.ll_radar_time) as LinearLayout?
        
        rg_china = `$`(R.id.rg_china) as MultiLineRadioGroup?
        tv_sate_time = `$`(R.id.tv_sate_time) as TextView?
        ll_sate_time = `$`(R.id.ll_sate_time) as LinearLayout?
        ll_button = `$`(R.id.ll_button) as LinearLayout?
        
        mMapView!!.onCreate(arguments)
        if (aMap == null) {
            aMap = mMapView!!.getMap()
        }
        mUiSettings = aMap!!.uiSettings
        mUiSettings!!.setRotateGesturesEnabled(false)
        mUiSettings!!.setTiltGesturesEnabled(false)
        mUiSettings!!.setMyLocationButtonEnabled(false)
        mUiSettings!!.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        mUiSettings!!.setZoomControlsEnabled(false)
        mUiSettings!!.setCompassEnabled(false)
        
        aMap!!.setOnMapTouchListener { event->
            if (event.action == MotionEvent.ACTION_UP) {
                //抬起时，允许父布局重新拦截事件，恢复滚动
                sv!!.requestDisallowInterceptTouchEvent(false)
            } else {
                //其他情况，请求父布局不要拦截事件，由地图处理手势
                sv!!.requestDisallowInterceptTouchEvent(true)
            }
        }
        //jpush
        var jgID = JPushInterface.getRegistrationID(mContext)
        Log.e("test", "registrationID:" + jgID)
        if (SpUtil.isLogin(mContext) && (jgID != null && !TextUtils.isEmpty(jgID))) {
            val params = HashMap<String, String>()
            params["telephone"] = SpUtil.getUserName(mContext)
            params.put("mobileIdentity", Utils.getDeviceUuid(mContext))
            params["jgId"] = jgID
            params["appKey"] = "YOUR_JPUSH_APP_KEY"

            val entity = Gson().toJson(params)
            Log.e("test", entity)
            val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), entity)
            val call: Call<JSONObject> = RetrofitUtil.getService(UserService::class.java).updatePushInfo(requestBody)
            Log.e("test", call.request().url().toString())
            call.enqueue(object : Callback<JSONObject> {
                override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                }

                override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                }
            })
            Log.e("test", "registrationID:" + jgID)
        }
        
    }

    override fun initData() {
        swiperefreshlayout!!.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light)
        
        swiperefreshlayout!!.setOnRefreshListener {
            initLocation()
        }
        val model = SpUtil.getModel(context)
        modelList = ArrayList()
        if (!TextUtils.isEmpty(model)) {
            modelList = Gson().fromJson(model, object : TypeToken<MutableList<ModelBean>>() {}.type)
            Collections.sort(modelList, object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int {
                    return o2.count.compareTo(o1.count)
                }
            })
        } else {
            val str = """[{"children":[{"children":[],"icon":"/icon/SURF.png","id":61,"name":"实况监测","path":"dec_surf","pid":60,"sort":1},{"children":[],"icon":"/icon/rada.png","id":65,"name":"雷达","path":"dec_rada","pid":60,"sort":3},{"children":[],"icon":"/icon/SATE.png","id":66,"name":"卫星云图","path":"dec_sate","pid":60,"sort":4},{"children":[],"icon":"/icon/light.png","id":230,"name":"闪电定位","path":"light","pid":60,"sort":5}],"count":0,"id":60,"name":"实况监测","path":"dec_live","pid":0,"sort":1},{"children":[],"count":0,"id":602,"name":"预警信息","path":"dec_warn","pid":0,"sort":2},{"children":[{"children":[],"icon":"/icon/wuhan/tqyb/1.png","id":500,"name":"每日预报","path":"forecast3","pid":603,"sort":1},{"children":[],"icon":"/icon/gridforecast.png","id":499,"name":"格点预报","path":"gridforecast","pid":603,"sort":2}],"count":0,"icon":"","id":603,"name":"智能预报","path":"dec_forecast","pid":0,"sort":3},{"children":[{"children":[],"icon":"/icon/wuhan/jcfw/1.png","id":509,"name":"天气简报","path":"forecastsummary","pid":604,"sort":2},{"children":[],"icon":"/icon/dmimib.png","id":510,"name":"重大气象信息专报","path":"dec_dmimib","pid":604,"sort":3},{"children":[],"icon":"/icon/wuhan/jcfw/5.png","id":511,"name":"天气实况通报","path":"livereport","pid":604,"sort":4},{"children":[],"icon":"/icon/specialforecast.png","id":513,"name":"专题气象服务","path":"specialforecast","pid":604,"sort":6},{"children":[],"icon":"/icon/wuhan/jcfw/2.png","id":514,"name":"专项气象服务","path":"specialforecast1","pid":604,"sort":7}],"count":0,"id":604,"name":"决策服务","path":"dec_decision","pid":0,"sort":4},{"children":[],"count":0,"id":609,"name":"气象科普","path":"polularscience","pid":0,"sort":9}]"""
            modelList = Gson().fromJson(str, object : TypeToken<MutableList<ModelBean>>() {}.type)
            Collections.sort(modelList, object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int {
                    return o2.count.compareTo(o1.count)
                }
            })
        }
        
        userStaInfo = SpUtil.getUserStaInfo(context)
        if (!TextUtils.isEmpty(userStaInfo)) {
            adCity = Gson().fromJson(userStaInfo, StaInfoBean::class.java).name
        }
        var style = SpUtil.getStyle(context)
        adapter = WHMainMenuAdapter(modelList, context, menuDrawables, adCity, if (style == 0 || style == 1) Color.parseColor(
            "#333333") else Color.WHITE)
        adapter!!.setOnItemClickListener { index->
            if (SpUtil.isLogin(context)) {
                val model = modelList!![index]
                if (SpUtil.isLogin(context)) {
                    model.count = model.count + 1
                    modelList!!.set(index, model)
                    val updateJson = Gson().toJson(modelList)
                    SpUtil.saveModelUser(context, updateJson, SpUtil.getUserId(context))
                }
                if (model.children.size == 1 && (adCity == "襄阳" || adCity == "保康")) {
                    val bean = model.children[0] as ChildrenBean
                    checkModel(bean.path)
                } else if (model.path.equals("dec_live") && (adCity == "襄阳" || adCity == "保康")) {
                    //襄阳、保康的实况监测不做跳转
                } else if (adCity == "武汉" && model.path.equals("dec_decision")) {
                    val intent = Intent(context, WHCommonProductNewActivity::class.java)
                    val children = model.children
                    var child = ""
                    children.forEach {
                        child += "," + (it as ChildrenBean).path
                    }
                    if (!TextUtils.isEmpty(product)) {
                        SpUtil.setProduct(context, product)
                        adapter!!.setShow(false)
                    }
                    Log.e("test", child)
                    intent.putExtra("child", child)
                    intent.putExtra("model", model as Serializable)
                    intent.putExtra("category", adCity + "_" + model.name)
                    intent.putExtra("title", model.name)
                    context!!.startActivity(intent)
                } else if (adCity == "武汉" && model.path.equals("polularscience")) {
                    val popularsci = Intent(context, WHWorkKnowledgeActivity::class.java)
                    popularsci.putExtra("catagory", "qxkp-wh")
                    context!!.startActivity(popularsci)
                } else if (adCity == "武汉" && model.path.equals("dec_live")) {
                    val intent = Intent(context, WHAutoActivity::class.java)
                    context!!.startActivity(intent)
                } else if (adCity == "武汉" && model.path.equals("dec_forecast")) {
                    context!!.startActivity(Intent(context, WHGridForecastNewActivity::class.java))
                } else if (adCity == "武汉" && model.path.equals("lightning_detection")) {
                    context!!.startActivity(Intent(context, WHLightningDetectionActivity::class.java))
                } else if (model.children.size < 1) {
                    StartUtil.start("", model.name, adCity, context, model.path)
                } else {
                    val intent = Intent(context, HdMenuActivity::class.java)
                    intent.putExtra("name", model.name)
                    intent.putExtra("children", model.children as ArrayList<ChildrenBean?>)
                    startActivity(intent)
                }
            } else {
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }
        val isLogin = SpUtil.isLogin(context)
        Log.e("test", "city" + adCity)
        if (adCity == "武汉" || !isLogin) {
            rvMenu!!.layoutManager = GridLayoutManager(context, modelList!!.size)
            rvMenu!!.adapter = adapter
            requestDataList("天气简报,重大气象信息专报,天气实况通报,专题气象服务,专项气象",
                "武汉_决策服务")
        }
        requestHistory()
        getEmergencyData()
    }

    public fun checkPermissions(vararg permissions: List<String>) {
        val needRequestPermissionList = findDeniedPermissions(permissions)
        if (null != needRequestPermissionList && needRequestPermissionList.size > 0) {
            requestPermissions(needRequestPermissionList, PERMISSON_REQUESTCODE)
        } else {
            Utils.copyFromAssetsToSdcard(true, "style.data",
                Utils.CUSTOM_MAP_STYLE_PATH)
            Utils.copyFromAssetsToSdcard(true, "style_traffic.data",
                Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH)
            Utils.copyFromAssetsToSdcard(true, "style_army.data",
                Utils.CUSTOM_ARMY_MAP_STYLE_PATH)
            filter = IntentFilter()
            filter!!.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            initLocation()
        }
    }

    @Subscribe
    fun onEventbus(messageEvent: MessageEvent) {
        if (messageEvent.action.equals("location")) {
            initLocation()
        } else if (messageEvent.action.equals("activity_started") && !onHidden) {
            initLocation()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onHidden = hidden
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here so the event bus keeps no reference to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        mMapView?.onDestroy()
        mLocationClient?.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, paramArrayOfInt: IntArray) {
        Log.e("test", "onRequestPermissionsResult")
        if (requestCode == PERMISSON_REQUESTCODE) {
            // An empty results array counts as granted, because verifyPermissions only fails on an
            // explicit non-granted entry.
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog()
            } else {
                // The style files are copied again on every grant, before initLocation runs.
                Utils.copyFromAssetsToSdcard(true, "style.data",
                        Utils.CUSTOM_MAP_STYLE_PATH)
                Utils.copyFromAssetsToSdcard(true, "style_traffic.data",
                        Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH)
                Utils.copyFromAssetsToSdcard(true, "style_army.data", Utils.CUSTOM_ARMY_MAP_STYLE_PATH)
                filter = IntentFilter()
                filter!!.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                initLocation()
            }
        }
    }

    /**
     * 显示提示信息
     */
    fun showMissingPermissionDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.notifyTitle)
        builder.setMessage(R.string.notifyMsg)

        // 拒绝, 退出应用
        builder.setNegativeButton("拒绝并退出应用") { dialogInterface, i -> activity!!.finish() }
        builder.setPositiveButton("同意") { dialog, which -> startNetSettings() }
        // Not cancelable, so the user has to pick: finish the activity or open the app settings.
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    /**
     * 启动应用的设置
     */
    fun startNetSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + context!!.packageName)
        // The settings screen returns under NET_SETTING_REQUEST_CODE (10), which is separate from
        // the permission request code.
        startActivityForResult(intent, NET_SETTING_REQUEST_CODE)
    }

    /**
     * 确认所有权限是否都已授权
     */
    fun verifyPermissions(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the entries that are not granted or for which a rationale should be shown.
     */
    fun findDeniedPermissions(permissions: Array<out List<String>>): Array<String> {
        val needRequestPermissonList: MutableList<String> = ArrayList()
        for (perm in permissions.flatMap { it }) {
            if (ContextCompat.checkSelfPermission(context!!,
                            perm.toString()) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity!!,
                            perm.toString())) {
                needRequestPermissonList.add(perm.toString())
            }
        }
        return needRequestPermissonList.toTypedArray()
    }

    private fun requestHistory() {
        findLastServer(null)
    }

    open fun getEmergencyData() {
        // Cleared before each request so repeated calls do not pile up old products.
        data3.clear()
        val call: Call<ProductResponse> = RetrofitUtil.getService(DocumentService::class.java).productList("武汉_应急响应", "应急响应")
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<ProductResponse?>() {
            override fun onSuccess(result: ProductResponse?) {
                // Only the first item of the content list is looked at. It is dropped if its
                // filename contains 解除 or 终止.
                data3.clear()
                if (result!!.data != null && result?.data?.content != null && result?.data?.content?.size!! > 0) {
                    val product = result?.data?.content!!.get(0)

                    if (!product.filename.contains("解除") && !product.filename.contains("终止")) {
                        data3.add(product)
                    }

                    // Every branch ends in findLastServerNew, with null when there is nothing to
                    // show, so the notice view is always refreshed.
                    if (data3.size > 0) {
                        findLastServerNew(data3)
                        ll_notice1!!.visibility = View.VISIBLE
                    } else {
                        ll_notice1!!.visibility = View.GONE
                        findLastServerNew(null)
                    }
                } else {
                    ll_notice1!!.visibility = View.GONE
                    findLastServerNew(null)
                }
            }

            override fun onFail(call: Call<ProductResponse?>, t: Throwable) {
                super.onFail(call, t)
                ll_notice1!!.visibility = View.GONE
                findLastServerNew(null)
            }
        })
    }

    /**
     * The click listener is replaced on every call, and only the Product overload does anything.
     */
    private fun findLastServerNew(data: List<Product?>?) {
        val style = SpUtil.getStyle(context)
        // Styles 0 and 1 get dark grey #333333 instead of white.
        var color = Color.WHITE
        if (style == 0 || style == 1) {
            color = Color.parseColor("#333333")
        }
        warnView1!!.addNoticeNew(color, data, null)
        warnView1!!.setOnNoticeClickListener(object : NoticeViewWH.OnNoticeClickListener {
            override fun onNoticeClick(notice: LastServer.Data) {}

            override fun onNoticeClick(notice: Product?) {
                val intent = Intent(context, WHCommonProductActivity::class.java)
                intent.putExtra("url", notice!!.url)
                intent.putExtra("title", "应急响应")
                this@WHFragmentNew.startActivity(intent)
            }

            override fun onNoticeClick(notice: HistoryMonthday.Data) {}
        })
    }

    private fun findLastServer(data: List<HistoryMonthday.Data?>?) {
        val context: Context? = this@WHFragmentNew.context
        val call = Services.getForecastService().findLastServer()
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<LastServer?>() {
            override fun onSuccess(result: LastServer?) {
                Log.e("test", "首页气象服务" + result)
                data1 = result!!.data
                // Shown when either the passed list or the fetched list is non-empty. The adapter
                // is always built from the fetched data1. requestHistory passes null, so there
                // only data1 decides.
                if (data != null && !data.isEmpty() || data1 != null && !result.data.isEmpty()) {
                    val style = SpUtil.getStyle(context)
                    var color = Color.WHITE
                    if (style == 0 || style == 1) {
                        color = Color.parseColor("#333333")
                    }
                    weatherMessageAdapter = WeatherMessageAdapter(context, data1, style, modelList)
                    // Saves the current product key so that requestDataList stops flagging it as
                    // new. This is skipped while no key has been loaded.
                    weatherMessageAdapter!!.setOnClickListener {
                        if (!TextUtils.isEmpty(product)) {
                            SpUtil.setProduct(context, product)
                            adapter!!.setShow(false)
                        }
                    }
                    rv!!.adapter = weatherMessageAdapter
                    ll_notice!!.visibility = View.VISIBLE
                } else {
                    ll_notice!!.visibility = View.GONE
                }
            }

            override fun onFail(call: Call<LastServer?>, t: Throwable) {
                ll_notice!!.visibility = View.GONE
            }
        })
    }

    fun addStationMarkersToMap(dataList: List<StatisticData.StationDataList>) {
        val params: MutableList<StatisticData.StationDataList> = ArrayList()
        // Keeps only positive values and sorts them ascending.
        if (dataList.size > 0) {
            for (entity in dataList) {
                if (entity.value > 0) {
                    params.add(entity)
                }
            }
            Collections.sort(params) { o1, o2 -> java.lang.Double.compare(o1.value, o2.value) }
        }
        val textItemList: MutableList<TextElementItem> = ArrayList()
        if (params.size > 0) {
            try {
                val len = params.size
                for (i in 0 until len) {
                    val entity = params[i]
                    val value = entity.value
                    // Values above 999990 get no marker.
                    if (value > 999990) {
                        continue
                    }
                    if (value <= 0) {
                        continue
                    }
                    // The label is the Double's text form, so 12.5 gives "12.5" and 3.0 gives
                    // "3.0".
                    val tFString = "" + value
                    val eleItem = TextElementItem(entity, tFString, false, false)
                    textItemList.add(eleItem)
                }
            } catch (e1: IllegalAccessException) {
                e1.printStackTrace()
            } catch (e1: InvocationTargetException) {
                e1.printStackTrace()
            }
        }
        // The overlay is only built when checkIndex is 1. Otherwise the items are computed but
        // nothing is drawn, and markerOverlay keeps its previous value.
        if (checkIndex == 1) {
            val overlay = TextMarkerClusterOverlay(aMap, textItemList,
                    DisplayUtil.dip2px(context!!, 20f), context)
            overlay.setOnClusterClickListener { marker, clusterItems -> }
            markerOverlay = overlay
        }
    }

    /**
     * Destroys the overlay but keeps the reference in markerOverlay.
     */
    open fun clearStation() {
        if (markerOverlay != null) {
            markerOverlay!!.onDestroy()
        }
    }

    open fun clearColor() {
        if (polygonImgs != null && polygonImgs.size > 0) {
            // Removes polygons from the last to the first, then empties the list.
            var i = polygonImgs.size - 1
            while (i >= 0) {
                val polygon = polygonImgs.get(i)
                polygon?.remove()
                if (i == 0) {
                    break
                }
                i--
            }
            polygonImgs.clear()
        }
    }

    fun requestDataList(name: String, catalog: String) {
        val call: Call<ProductNewResponse> = Services.getDocumentService().productListNew1(name, catalog)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<ProductNewResponse?>() {
            override fun onSuccess(result: ProductNewResponse?) {
                Log.e("test", "产品更新$result")
                if (result!!.dataEntity != null) {
                    // The key is name followed by dt. For example, name "radar" and dt "0800" give
                    // "radar0800". The "" prefix makes a null part appear as "null" rather than
                    // failing.
                    product = "" + result.dataEntity!!.name + result.dataEntity!!.dt
                    val name = SpUtil.getProduct(context)
                    // The menu shows the update flag when no key is stored yet or the stored key
                    // differs from the latest one.
                    if (TextUtils.isEmpty(name) || !name.equals(product)) {
                        adapter!!.setShow(true)
                    }
                }
            }
        })
    }

    /**
     * Unknown paths are ignored. "dec_warnsign" and "dec_warn" open the same activity, the first
     * from the fragment and the second from its context.
     */
    fun checkModel(path: String) {
        when (path) {
            "dec_warnsign" ->
                startActivity(Intent(context, MapMetroWarnActivity::class.java))
            "science" -> {
                //气象科普
                val intent2 = Intent(context, WorkKnowledgeActivity::class.java)
                intent2.putExtra("catagory", "qxkp")
                intent2.putExtra("title", "气象科普")
                startActivity(intent2)
            }
            "dec_warn" ->
                context!!.startActivity(Intent(context, MapMetroWarnActivity::class.java))
        }
    }

    private fun initLocation() {
        mLocationClient?.onDestroy()
        try {
            mLocationClient = AMapLocationClient(context)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //初始化定位参数
        option = AMapLocationClientOption()
        //设置定位监听回调
        mLocationClient?.setLocationListener { amapLocation ->
            Log.e("test", amapLocation.toString());
            // Any nonzero errorCode takes the fallback branch, so the page always gets a location,
            // an area code and the same four requests either way.
            if (amapLocation.errorCode == 0) {
                val myLocation = AppLocation(amapLocation)
                AppGlobal.getInstance().setCityForecast(false)
                AppGlobal.getInstance().setLocation(myLocation)
                LocationCache.put(myLocation)
                adCode = myLocation.adCode
                cityName = myLocation.city
                requestData(amapLocation.getLatitude() ,amapLocation.getLongitude())
                requestDayData(amapLocation.latitude,amapLocation.longitude)
                requestHistory()
                getEmergencyData()
                // The placeholder is used only when both district and poiName are empty; if just
                // one is empty, the text shows the other next to a space.
                if (TextUtils.isEmpty(amapLocation.district) && TextUtils.isEmpty(amapLocation.poiName)) {
                    tvAddress!!.text = "未获取到位置信息"
                } else {
                    tvAddress!!.text = amapLocation.district + " " + amapLocation.poiName
                }
                Log.e("test","结束刷新"+myLocation.adCode)
                // Both branches clear the pull-to-refresh spinner, because each completed fix ends
                // the refresh that started it.
                swiperefreshlayout!!.isRefreshing = false
            } else {
                // 定位不成功，则获取武汉市的地址信息
                val myLocation =AppLocation("", 30.5978, 114.0510, "420112", "湖北省", "武汉市", "", "", "", "")
                AppGlobal.getInstance().setLocation(myLocation)
                AppGlobal.getInstance().setCityForecast(false)

                LocationCache.put(myLocation)
                adCode = "420112"
                cityName = "武汉市"
                requestData(30.5978, 114.0510)
                requestDayData(30.5978, 114.0510)
                requestHistory()
                getEmergencyData()
                tvAddress!!.text = "未获取到位置信息"
                swiperefreshlayout!!.isRefreshing = false
            }
            // Runs after both the success and the fallback branch.
            checkLive()
        }
        // 设置定位场景为签到
        option!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置为单次定位
        option!!.isOnceLocation = true
        //优先拿缓存定位结果
        option!!.isLocationCacheEnable = true
        // If the client constructor threw, mLocationClient is null, so no fix is requested, the
        // listener never fires and none of the requests or refresh resets in it run.
        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(option)
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }

    override fun setListener() {
        initLocation()
        tv_notic!!.setOnClickListener {
            val intent = Intent(context, WHCommonProductActivity::class.java)
            intent.putExtra("child", "每日预报")
            intent.putExtra("category", "武汉_天气预报")
            intent.putExtra("title","每日预报")
            startActivity(intent)
        }
        // This and the book row open the same booklet with identical extras, so change both
        // together.
        iv_weather_book!!.setOnClickListener {
            val tmpIntent = Intent(context, WHWeatherBookActivity::class.java).putExtra("url", "web/guide_wuhan.pdf")
                .putExtra("title", "气象小册子")
                .putExtra("showMenu", true)
            startActivity(tmpIntent)
        }
        book!!.setOnClickListener {
            val tmpIntent = Intent(context, WHWeatherBookActivity::class.java).putExtra("url", "web/guide_wuhan.pdf")
                .putExtra("title", "气象小册子")
                .putExtra("showMenu", true)
            startActivity(tmpIntent)
        }
        check_mode!!.setOnClickListener {
            // modeStatus is true while the menu is visible. It starts false, so the first tap
            // shows the menu, and the flag flips after the icon is updated.
            if (modeStatus) {
                rvMenu!!.visibility = View.GONE;
                // Styles 0 and 1 share the white icons. An indexStyle outside 0..3 changes
                // visibility but leaves the icon as it is.
                when (indexStyle) {
                    0 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_open))
                    }
                    3 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_open))
                    }
                }
            } else {
                rvMenu!!.visibility = View.VISIBLE
                when (indexStyle) {
                    0 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_close))
                    }
                    3 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_close))
                    }
                }
            }
            modeStatus = !modeStatus
        }
        // The theme switch: each tap moves to the next of the four themes and stores it.
        style_mode!!.setOnClickListener { onThemeSwitchClick(it) }
        user_detail!!.setOnClickListener{
            // With no user or no token, WHUserActivity opens. Role "0" opens the manager screen,
            // and every other role gets WHUserActivity, all with the same extras.
            if (AppConstant.USER_INFO == null||AppConstant.USER_INFO!!.token == null) {
                val intent = Intent(context, WHUserActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            }else if (AppConstant.USER_INFO!!.role == "0") {
                val intent = Intent(context, WHUserManagerNewActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            } else {
                val intent = Intent(context, WHUserActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            }
        }
    }

    // Moves to the next of the four themes and recolours every view for it.
    private fun onThemeSwitchClick(view: View) {
        // Every view field is dereferenced with !!, so all of them must be bound before this runs,
        // or it throws NullPointerException part way through and leaves the screen in mixed
        // colours. Each branch moves to the next index, 0 to 1 to 2 to 3 and back to 0. A value
        // outside 0..3 matches no branch, and the steps after the chain still run with it
        // unchanged.
        if (indexStyle == 0) {
            // This has to stay the first step of the branch, because the when blocks below read
            // indexStyle and must see the new value. Here that is 1, which selects the sky
            // drawables and the dark chart text.
            indexStyle = 1
            // Notice text for the light themes is #333333, the same dark grey as the main labels.
            warnView1!!.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend!!.setTextColor(Color.parseColor("#333333"))
            none_data_10d!!.setTextColor(Color.parseColor("#333333"))
            tv_img_2!!.setTextColor(Color.parseColor("#333333"))
            tv_img_4!!.setTextColor(Color.parseColor("#333333"))
            tv_three!!.setTextColor(Color.parseColor("#333333"))
            tv_img_3!!.setTextColor(Color.parseColor("#333333"))
            tv_pre_max!!.setTextColor(Color.parseColor("#333333"))
            tv_wind_max!!.setTextColor(Color.parseColor("#333333"))
            tv_temp_max!!.setTextColor(Color.parseColor("#333333"))
            // In the light themes secondary labels use #696969, a step lighter than the #333333
            // main text.
            tv_pre_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_pre_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_today!!.setTextColor(Color.parseColor("#333333"))
            element1!!.setTextColor(Color.parseColor("#333333"))
            element4!!.setTextColor(Color.parseColor("#333333"))
            element5!!.setTextColor(Color.parseColor("#333333"))
            tv_warn!!.setTextColor(Color.parseColor("#333333"))
            tv_weather_message1!!.setTextColor(Color.parseColor("#333333"))
            tv_live!!.setTextColor(Color.parseColor("#333333"))
            tv_warn_num!!.setTextColor(Color.parseColor("#333333"))
            tvAddress!!.setTextColor(Color.parseColor("#333333"))
            temp!!.setTextColor(Color.parseColor("#333333"))
            tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
            wind!!.setTextColor(Color.parseColor("#333333"))
            vis!!.setTextColor(Color.parseColor("#333333"))
            tvPress!!.setTextColor(Color.parseColor("#333333"))
            tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
            tvWeather!!.setTextColor(Color.parseColor("#333333"))
            tvPre!!.setTextColor(Color.parseColor("#333333"))
            tvWind24!!.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp!!.setTextColor(Color.parseColor("#333333"))
            tvMinTemp!!.setTextColor(Color.parseColor("#333333"))
            tvTimeNew!!.setTextColor(Color.parseColor("#696969"))
            tvTemp!!.setTextColor(Color.parseColor("#696969"))
            tv_hum!!.setTextColor(Color.parseColor("#696969"))
            tv_wind!!.setTextColor(Color.parseColor("#696969"))
            tv_vis!!.setTextColor(Color.parseColor("#696969"))
            press!!.setTextColor(Color.parseColor("#696969"))
            publish_time!!.setTextColor(Color.parseColor("#696969"))
            pre!!.setTextColor(Color.parseColor("#696969"))
            wind_24!!.setTextColor(Color.parseColor("#696969"))
            max_temp!!.setTextColor(Color.parseColor("#696969"))
            min_temp!!.setTextColor(Color.parseColor("#696969"))

            // For the light themes the first argument is true. The colour #4DFFFFFF is white at
            // alpha 0x4D, 77 of 255, about 30 percent.
            changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
            llHead!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))

            // #CCFFFFFF is white at alpha 0xCC, 204 of 255, about 80 percent. Background, start
            // and end colours are all the same here, so the card shows one flat tone.
            data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img2!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img2!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img2!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img3!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            // The history card uses the opaque #F8FAFB, not the 80 percent white the other cards
            // get.
            data_history!!.setBackgroundColor(Color.parseColor("#F8FAFB"))
            data_history!!.setStartColor(Color.parseColor("#F8FAFB"))
            data_history!!.setEndColor(Color.parseColor("#F8FAFB"))

            menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_notice1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_live!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_live!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_live!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            adapter!!.setTextColor(Color.parseColor("#333333"))
            // indexStyle is already 1 here, so the 0, 1 arm always picks ic_no_warn_sky in this
            // branch.
            no_warn!!.setImageDrawable(resources.getDrawable(
                when (indexStyle) {
                    0, 1 -> {
                        R.mipmap.ic_no_warn_sky
                    }
                    else -> {
                        R.mipmap.ic_no_warn_dark
                    }
                }
            ))
            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_sky_blue))

            // The light themes share the white_mode pair of icons; modeStatus true shows the close
            // icon and false shows the open one.
            check_mode!!.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open
                )
            )

            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))

            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start!!.setTextColor(Color.parseColor("#666666"))
            sun_end!!.setTextColor(Color.parseColor("#666666"))

            // A new adapter over the same warnsNew list is built on every switch, so the warning
            // rows show the new theme's styling.
            rv_warn!!.adapter = WarnAdapter(context, warnsNew)

            setHistory()

            // The first colour, #00E0FF, is the same in every theme. With indexStyle now 1 the
            // other two come out as #696969 and #333333.
            hour_view!!.setData(
                Color.parseColor("#00E0FF"),
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#696969")
                    } else -> {
                    Color.parseColor("#CCCCCC")
                }
                },
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#333333")
                    }else -> {
                    Color.parseColor("#FFFFFF")
                }
                },
                hourList
            )
            // Asks the scroll view hosting the 24 hour chart to redraw after hour_view gets its
            // new colours.
            indexHorizontalScrollView!!.invalidate()

            tv_notic!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_sky))
        } else if (indexStyle == 1) {
            // Set before the recolouring so that the when blocks below take their else arms (2
            // means dark).
            indexStyle = 2
            // The dark themes give the notice view plain white text.
            warnView1!!.addNotice(Color.WHITE, data2, data1)

            tv_trend!!.setTextColor(Color.WHITE)
            none_data_10d!!.setTextColor(Color.WHITE)
            tv_img_2!!.setTextColor(Color.WHITE)
            tv_img_4!!.setTextColor(Color.WHITE)
            tv_three!!.setTextColor(Color.WHITE)
            tv_img_3!!.setTextColor(Color.WHITE)
            tv_pre_max!!.setTextColor(Color.WHITE)
            tv_wind_max!!.setTextColor(Color.WHITE)
            tv_temp_max!!.setTextColor(Color.WHITE)
            // In the dark themes secondary labels use #CCCCCC, against #696969 in the light ones.
            tv_pre_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_temp_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_pre_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_temp_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_today!!.setTextColor(Color.WHITE)
            element1!!.setTextColor(Color.WHITE)
            element4!!.setTextColor(Color.WHITE)
            element5!!.setTextColor(Color.WHITE)
            tv_warn!!.setTextColor(Color.WHITE)
            tv_weather_message1!!.setTextColor(Color.WHITE)
            tv_live!!.setTextColor(Color.WHITE)
            tv_warn_num!!.setTextColor(Color.WHITE)
            tvAddress!!.setTextColor(Color.WHITE)
            temp!!.setTextColor(Color.WHITE)
            tvHumDesc!!.setTextColor(Color.WHITE)
            wind!!.setTextColor(Color.WHITE)
            vis!!.setTextColor(Color.WHITE)
            tvPress!!.setTextColor(Color.WHITE)
            tvPublishTime!!.setTextColor(Color.WHITE)
            tvWeather!!.setTextColor(Color.WHITE)
            tvPre!!.setTextColor(Color.WHITE)
            tvWind24!!.setTextColor(Color.WHITE)
            tvMaxTemp!!.setTextColor(Color.WHITE)
            tvMinTemp!!.setTextColor(Color.WHITE)
            tvTimeNew!!.setTextColor(Color.parseColor("#CCCCCC"))
            tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
            press!!.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))
            pre!!.setTextColor(Color.parseColor("#CCCCCC"))
            wind_24!!.setTextColor(Color.parseColor("#CCCCCC"))
            max_temp!!.setTextColor(Color.parseColor("#CCCCCC"))
            min_temp!!.setTextColor(Color.parseColor("#CCCCCC"))

            // First argument false for the dark themes. #4D000000 is black at about 30 percent
            // alpha (0x4D = 77).
            changStatusIconCollor(false, Color.parseColor("#4D000000"))
            llHead!!.setBackgroundColor(Color.parseColor("#4D000000"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4D000000"))
            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))

            // Dark cards sit on 30 percent black, and their start colour (#4DFFFFFF, about 30
            // percent white) fades to the end colour (#0DFFFFFF, alpha 0x0D = 13, about 5 percent
            // white).
            data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img1!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img2!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img2!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img2!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img3!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice1!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice1!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_live!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_live!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_live!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
            detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            adapter!!.setTextColor(Color.WHITE)
            // indexStyle is 2 here, so the else arm always picks ic_no_warn_dark.
            no_warn!!.setImageDrawable(resources.getDrawable(
                when (indexStyle) {
                    0, 1 -> {
                        R.mipmap.ic_no_warn_sky
                    }
                    else -> {
                        R.mipmap.ic_no_warn_dark
                    }
                }
            ))

            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_dark_blue))

            check_mode!!.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open
                )
            )

            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))

            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))
            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))

            sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
            sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))

            // In this branch and the next two, setHistory runs before the warning adapter is
            // rebuilt; in the 0 to 1 branch it runs after.
            setHistory()

            rv_warn!!.adapter = WarnAdapter(context, warnsNew)
            // With indexStyle now 2 the chart takes the else colours, #CCCCCC and #FFFFFF.
            hour_view!!.setData(
                Color.parseColor("#00E0FF"),
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#696969")
                    } else -> {
                    Color.parseColor("#CCCCCC")
                }
                },
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#333333")
                    }else -> {
                    Color.parseColor("#FFFFFF")
                }
                },
                hourList
            )
            indexHorizontalScrollView!!.invalidate()
            tv_notic!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_dark))
        } else if (indexStyle == 2) {
            // Set first so the when blocks below see 3 and take their dark arms.
            indexStyle = 3
            warnView1!!.addNotice(Color.WHITE, data2, data1)

            tv_trend!!.setTextColor(Color.WHITE)
            none_data_10d!!.setTextColor(Color.WHITE)
            tv_img_2!!.setTextColor(Color.WHITE)
            tv_img_4!!.setTextColor(Color.WHITE)
            tv_three!!.setTextColor(Color.WHITE)
            tv_img_3!!.setTextColor(Color.WHITE)
            tv_pre_max!!.setTextColor(Color.WHITE)
            tv_wind_max!!.setTextColor(Color.WHITE)
            tv_temp_max!!.setTextColor(Color.WHITE)
            tv_pre_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_temp_max_station!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_pre_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_temp_max_town!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_today!!.setTextColor(Color.WHITE)
            element1!!.setTextColor(Color.WHITE)
            element4!!.setTextColor(Color.WHITE)
            element5!!.setTextColor(Color.WHITE)
            tv_warn!!.setTextColor(Color.WHITE)
            tv_weather_message1!!.setTextColor(Color.WHITE)
            tv_live!!.setTextColor(Color.WHITE)
            tv_warn_num!!.setTextColor(Color.WHITE)
            tvAddress!!.setTextColor(Color.WHITE)
            temp!!.setTextColor(Color.WHITE)
            tvHumDesc!!.setTextColor(Color.WHITE)
            wind!!.setTextColor(Color.WHITE)
            vis!!.setTextColor(Color.WHITE)
            tvPress!!.setTextColor(Color.WHITE)
            tvPublishTime!!.setTextColor(Color.WHITE)
            tvWeather!!.setTextColor(Color.WHITE)
            tvPre!!.setTextColor(Color.WHITE)
            tvWind24!!.setTextColor(Color.WHITE)
            tvMaxTemp!!.setTextColor(Color.WHITE)
            tvMinTemp!!.setTextColor(Color.WHITE)
            tvTimeNew!!.setTextColor(Color.parseColor("#CCCCCC"))
            tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
            press!!.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))
            pre!!.setTextColor(Color.parseColor("#CCCCCC"))
            wind_24!!.setTextColor(Color.parseColor("#CCCCCC"))
            max_temp!!.setTextColor(Color.parseColor("#CCCCCC"))
            min_temp!!.setTextColor(Color.parseColor("#CCCCCC"))

            // The black theme uses opaque #1A1A1A for the status bar, header and refresh layout
            // instead of the translucent black used by theme 2.
            changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
            llHead!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
            swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_black))

            // The black theme reuses the card colours of the dark blue theme; only the header
            // tone, the mode icons and the background drawable differ.
            data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img1!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img2!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img2!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img2!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_img3!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            data_history!!.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice1!!.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice1!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_live!!.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_live!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_live!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
            detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail!!.setEndColor(Color.parseColor("#0DFFFFFF"))

            adapter!!.setTextColor(Color.WHITE)
            no_warn!!.setImageDrawable(resources.getDrawable(
                when (indexStyle) {
                    0, 1 -> {
                        R.mipmap.ic_no_warn_sky
                    }
                    else -> {
                        R.mipmap.ic_no_warn_dark
                    }
                }
            ))

            // Each theme has its own background drawable; this one is the black variant.
            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_black))

            // The black theme has its own close and open pair for the mode icon.
            check_mode!!.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open
                )
            )

            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))

            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))

            sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
            sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))

            setHistory()

            rv_warn!!.adapter = WarnAdapter(context, warnsNew)
            hour_view!!.setData(
                Color.parseColor("#00E0FF"),
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#696969")
                    } else -> {
                    Color.parseColor("#CCCCCC")
                }
                },
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#333333")
                    }else -> {
                    Color.parseColor("#FFFFFF")
                }
                },
                hourList
            )
            indexHorizontalScrollView!!.invalidate()

            // Set late in this branch, unlike the others; it is the same dark icon theme 2 uses,
            // and nothing between reads it.
            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            tv_notic!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_dark))
        } else if (indexStyle == 3) {
            // Wraps back to the first theme. Set first so that the when blocks below take their 0,
            // 1 arms.
            indexStyle = 0
            warnView1!!.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend!!.setTextColor(Color.parseColor("#333333"))
            none_data_10d!!.setTextColor(Color.parseColor("#333333"))
            tv_img_2!!.setTextColor(Color.parseColor("#333333"))
            tv_img_4!!.setTextColor(Color.parseColor("#333333"))
            tv_three!!.setTextColor(Color.parseColor("#333333"))
            tv_img_3!!.setTextColor(Color.parseColor("#333333"))
            tv_pre_max!!.setTextColor(Color.parseColor("#333333"))
            tv_wind_max!!.setTextColor(Color.parseColor("#333333"))
            tv_temp_max!!.setTextColor(Color.parseColor("#333333"))
            tv_pre_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_station!!.setTextColor(Color.parseColor("#696969"))
            tv_pre_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_town!!.setTextColor(Color.parseColor("#696969"))
            tv_today!!.setTextColor(Color.parseColor("#333333"))
            element1!!.setTextColor(Color.parseColor("#333333"))
            element4!!.setTextColor(Color.parseColor("#333333"))
            element5!!.setTextColor(Color.parseColor("#333333"))
            tv_warn!!.setTextColor(Color.parseColor("#333333"))
            tv_weather_message1!!.setTextColor(Color.parseColor("#333333"))
            tv_live!!.setTextColor(Color.parseColor("#333333"))
            tv_warn_num!!.setTextColor(Color.parseColor("#333333"))
            tvAddress!!.setTextColor(Color.parseColor("#333333"))
            temp!!.setTextColor(Color.parseColor("#333333"))
            tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
            wind!!.setTextColor(Color.parseColor("#333333"))
            vis!!.setTextColor(Color.parseColor("#333333"))
            tvPress!!.setTextColor(Color.parseColor("#333333"))
            tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
            tvWeather!!.setTextColor(Color.parseColor("#333333"))
            tvPre!!.setTextColor(Color.parseColor("#333333"))
            tvWind24!!.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp!!.setTextColor(Color.parseColor("#333333"))
            tvMinTemp!!.setTextColor(Color.parseColor("#333333"))
            // Only the white theme gives tvTimeNew the accent #3DBEF5; theme 1 shows it in the
            // grey #696969 used by the other secondary labels.
            tvTimeNew!!.setTextColor(Color.parseColor("#3DBEF5"))
            tvTemp!!.setTextColor(Color.parseColor("#696969"))
            tv_hum!!.setTextColor(Color.parseColor("#696969"))
            tv_wind!!.setTextColor(Color.parseColor("#696969"))
            tv_vis!!.setTextColor(Color.parseColor("#696969"))
            press!!.setTextColor(Color.parseColor("#696969"))
            publish_time!!.setTextColor(Color.parseColor("#696969"))
            pre!!.setTextColor(Color.parseColor("#696969"))
            wind_24!!.setTextColor(Color.parseColor("#696969"))
            max_temp!!.setTextColor(Color.parseColor("#696969"))
            min_temp!!.setTextColor(Color.parseColor("#696969"))

            // The white theme uses opaque white for the status bar, header and refresh layout,
            // where the sky theme uses 30 percent white.
            changStatusIconCollor(true, Color.WHITE)
            llHead!!.setBackgroundColor(Color.WHITE)
            swiperefreshlayout!!.setBackgroundColor(Color.WHITE)
            style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_white))

            data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img2!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img2!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img2!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_img3!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            data_history!!.setBackgroundColor(Color.parseColor("#F8FAFB"))
            data_history!!.setStartColor(Color.parseColor("#F8FAFB"))
            data_history!!.setEndColor(Color.parseColor("#F8FAFB"))

            menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_notice1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_live!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_live!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_live!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail!!.setEndColor(Color.parseColor("#CCFFFFFF"))

            adapter!!.setTextColor(Color.parseColor("#333333"))
            // indexStyle is 0 here, so the 0, 1 arm always picks ic_no_warn_sky.
            no_warn!!.setImageDrawable(resources.getDrawable(
                when (indexStyle) {
                    0, 1 -> {
                        R.mipmap.ic_no_warn_sky
                    }
                    else -> {
                        R.mipmap.ic_no_warn_dark
                    }
                }
            ))
            ll_bg!!.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_white))

            check_mode!!.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open
                )
            )

            user_detail!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))

            iv_sun_start!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))
            ll_max1!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start!!.setTextColor(Color.parseColor("#666666"))
            sun_end!!.setTextColor(Color.parseColor("#666666"))
            setHistory()
            rv_warn!!.adapter = WarnAdapter(context, warnsNew)
            // With indexStyle now 0 the chart gets the light colours #696969 and #333333.
            hour_view!!.setData(
                Color.parseColor("#00E0FF"),
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#696969")
                    } else -> {
                    Color.parseColor("#CCCCCC")
                }
                },
                when (indexStyle) {
                    0, 1 -> {
                        Color.parseColor("#333333")
                    }else -> {
                    Color.parseColor("#FFFFFF")
                }
                },
                hourList
            )
            indexHorizontalScrollView!!.invalidate()
            tv_notic!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_sky))
        }
        // The safe call skips this when no WeatherMessageAdapter has been created, and the new
        // index is still stored below.
        weatherMessageAdapter?.setIndexStyle(indexStyle)
        // Skipped when dayList is null; the size check also skips an empty list. requireView
        // throws IllegalStateException if the fragment has no view at this point.
        dayList?.let {
            if (dayList!!.size > 0) {
                // arr is indexed by the new indexStyle, which is in 0..3 whenever one of the
                // branches above ran.
                requireView().findViewById<WeatherWHView>(R.id.rv_week_weather).setData(
                    dayList!!,
                    arr[indexStyle]
                )
            }
        }
        // Runs last, after every view is recoloured, so the stored index matches what is on screen
        // once the method finishes.
        SpUtil.setStyle(context, indexStyle)
    }

    override fun initView() {
        super.initView()
        swiperefreshlayout = `$`(R.id.swiperefreshlayout) as SwipeRefreshLayout
        iv_left = `$`(R.id.iv_left) as ImageView?
        station_name = `$`(R.id.station_name) as TextView?
        iv_right = `$`(R.id.iv_right) as ImageView?
        divider = `$`(R.id.divider) as ImageView?
        tv_1 = `$`(R.id.tv_1) as TextView?
        iv_1 = `$`(R.id.iv_1) as ImageView?
        tv_2 = `$`(R.id.tv_2) as TextView?
        tv_3 = `$`(R.id.tv_3) as TextView?

        iv_2 = `$`(R.id.iv_2) as ImageView?
        tv_4 = `$`(R.id.tv_4) as TextView?
        tv_5 = `$`(R.id.tv_5) as TextView?
        iv_3 = `$`(R.id.iv_3) as ImageView?
        tv_6 = `$`(R.id.tv_6) as TextView?
        rvMenu = `$`(R.id.fragment_wh_rv_menu) as RecyclerView?
        ll_bg = `$`(R.id.ll_bg) as LinearLayout
        iv_lock = `$`(R.id.iv_lock) as ImageView?
        warnView1 = `$`(R.id.warn_view1) as NoticeViewWH
        ll_max1 = `$`(R.id.ll_max1) as LinearLayout
        ll_max2 = `$`(R.id.ll_max2) as LinearLayout
        ll_radar_color = `$`(R.id.ll_radar_color) as LinearLayout?
        rl_loading = `$`(R.id.rl_loading) as RelativeLayout?

        rb1 = `$`(R.id.rb1) as RadioButton?
        rb2 = `$`(R.id.rb2) as RadioButton?
        rb3 = `$`(R.id.rb3) as RadioButton?

        rb_pre1 = `$`(R.id.rb_pre1) as RadioButton?
        rb_pre2 = `$`(R.id.rb_pre2) as RadioButton?
        rb_pre3 = `$`(R.id.rb_pre3) as RadioButton?
        rb_pre4 = `$`(R.id.rb_pre4) as RadioButton?
        rb_pre5 = `$`(R.id.rb_pre5) as RadioButton?

        temp = `$`(R.id.temp) as TextView
        tv_notic = `$`(R.id.tv_notic) as ImageView
        iv_weather_book = `$`(R.id.iv_weather_book) as RoundImageView?
        book = `$`(R.id.book) as LinearLayout?
        tv_trend = `$`(R.id.tv_trend) as TextView
        none_data_10d = `$`(R.id.none_data_10d) as TextView
        tv_img_2 = `$`(R.id.tv_img_2) as TextView
        tv_img_4 = `$`(R.id.tv_img_4) as TextView
        tv_three = `$`(R.id.tv_three) as TextView
        tv_img_3 = `$`(R.id.tv_img_3) as TextView
        tv_today = `$`(R.id.tv_today) as TextView
        element1 = `$`(R.id.element1) as TextView
        element4 = `$`(R.id.element4) as TextView
        element5 = `$`(R.id.element5) as TextView
        tv_warn = `$`(R.id.tv_warn) as TextView
        tv_weather_message1 = `$`(R.id.tv_weather_message1) as TextView
        tv_live = `$`(R.id.tv_live) as TextView
        tv_warn_num = `$`(R.id.tv_warn_num) as TextView
        tvAddress = `$`(R.id.address) as TextView
        tvHumDesc = `$`(R.id.tv_hum_desc) as TextView
        wind = `$`(R.id.wind) as TextView
        tvPress = `$`(R.id.tv_press) as TextView
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView
        tvTimeNew = `$`(R.id.tv_time_new) as TextView
        tvWeather = `$`(R.id.tv_weather) as TextView
        ivWeather = `$`(R.id.iv_weather) as ImageView?
        rv = `$`(R.id.rv) as RecyclerView?
        rv!!.layoutManager = LinearLayoutManager(context)

        data_10d = `$`(R.id.data_10d) as RadiusLinearLayout
        data_img1 = `$`(R.id.data_img1) as RadiusLinearLayout
        data_img2 = `$`(R.id.data_img2) as RadiusLinearLayout
        data_img = `$`(R.id.data_img) as RadiusLinearLayout

        data_img3 = `$`(R.id.data_img3) as RadiusLinearLayout
        data_history = `$`(R.id.data_history) as RadiusLinearLayout
        menu_ll = `$`(R.id.menu_ll) as RadiusLinearLayout
        ll_notice = `$`(R.id.ll_notice) as RadiusLinearLayout
        ll_notice1 = `$`(R.id.ll_notice1) as RadiusLinearLayout
        rl_today = `$`(R.id.rl_today) as RadiusLinearLayout
        detail = `$`(R.id.detail) as RadiusLinearLayout
        rl_warn = `$`(R.id.rl_warn) as RadiusLinearLayout
        rl_live = `$`(R.id.rl_live) as RadiusLinearLayout
        check_mode = `$`(R.id.check_mode) as ImageView

        user_detail = `$`(R.id.user_detail) as ImageView

        rv_warn = `$`(R.id.rv_warn) as RecyclerView
        style_mode = `$`(R.id.style_mode) as ImageView
        iv_station = `$`(R.id.iv_station) as ImageView?
        iv_play = `$`(R.id.iv_play) as ImageView?
        ll_station = `$`(R.id.ll_station) as LinearLayout?
        no_warn = `$`(R.id.no_warn) as ImageView

        tvPre = `$`(R.id.tv_pre) as TextView
        tvWind24 = `$`(R.id.tv_wind_24) as TextView
        tvMaxTemp = `$`(R.id.tv_max_temp) as TextView
        tvMinTemp = `$`(R.id.tv_min_temp) as TextView
        llHead = `$`(R.id.head) as LinearLayout
        tvTemp = `$`(R.id.tv_temp) as TextView
        tv_hum = `$`(R.id.tv_hum) as TextView
        tv_wind = `$`(R.id.tv_wind) as TextView
        tv_vis = `$`(R.id.tv_vis) as TextView
        vis = `$`(R.id.vis) as TextView
        ll_vis = `$`(R.id.ll_vis) as LinearLayout?
        press = `$`(R.id.press) as TextView
        publish_time = `$`(R.id.publish_time) as TextView
        pre = `$`(R.id.pre) as TextView
        wind_24 = `$`(R.id.wind_24) as TextView
        winD = `$`(R.id.wind) as TextView?
        max_temp = `$`(R.id.max_temp) as TextView
        min_temp = `$`(R.id.min_temp) as TextView
        sun_start = `$`(R.id.sun_start) as TextView
        sun_end = `$`(R.id.sun_end) as TextView
        iv_sun_start = `$`(R.id.iv_sun_start) as ImageView
        iv_sun_end = `$`(R.id.iv_sun_end) as ImageView
        iv_image = `$`(R.id.iv_image) as ImageView?
        hour_view = `$`(R.id.hour_view) as Today24HourView
        tv_history = `$`(R.id.tv_history) as LinearLayout?
        indexHorizontalScrollView = `$`(R.id.indexHorizontalScrollView) as IndexHorizontalScrollView
        tv_pre_max = `$`(R.id.tv_pre_max) as TextView
        tv_pre_max_value = `$`(R.id.tv_pre_max_value) as TextView?
        tv_pre_max_station = `$`(R.id.tv_pre_max_station) as TextView
        tv_pre_max_town = `$`(R.id.tv_pre_max_town) as TextView
        tv_wind_max = `$`(R.id.tv_wind_max) as TextView
        tv_wind_max_value = `$`(R.id.tv_wind_max_value) as TextView?
        tv_wind_max_station = `$`(R.id.tv_wind_max_station) as TextView
        tv_wind_max_town = `$`(R.id.tv_wind_max_town) as TextView
        tv_temp_max = `$`(R.id.tv_temp_max) as TextView
        tv_temp_max_value = `$`(R.id.tv_temp_max_value) as TextView?
        tv_temp_max_station = `$`(R.id.tv_temp_max_station) as TextView
        tv_temp_max_town = `$`(R.id.tv_temp_max_town) as TextView
        ll_max_pre = `$`(R.id.ll_max_pre) as LinearLayout?
        ll_max_wind = `$`(R.id.ll_max_wind) as LinearLayout?
        ll_max_temp = `$`(R.id.ll_max_temp) as LinearLayout?
        rg_type = `$`(R.id.rg_type) as RadioGroup?
        rg_hour = `$`(R.id.rg_hour) as RadioGroup?
        iv_lock!!.setOnClickListener {
            if (lock!!) {
                iv_lock!!.setImageResource(R.mipmap.ic_map_unlock)
                v_autostation!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return false
                    }
                })
            } else {
                iv_lock!!.setImageResource(R.mipmap.ic_map_lock)
                v_autostation!!.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        return true
                    }
                })

            }
            lock = !lock!!
        }
        // Starts locked: the overlay consumes touches
        v_autostation!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        ll_max_pre!!.setOnClickListener{
            var intent = Intent(context, StatisticsActivity::class.java)
            intent.putExtra("index",0)
            intent.putExtra("indexChild",4)
            startActivity(intent)
        }
        ll_max_temp!!.setOnClickListener{
            var intent = Intent(context, StatisticsActivity::class.java)
            intent.putExtra("index",1)
            intent.putExtra("indexChild",1)
            startActivity(intent)
        }
        ll_max_wind!!.setOnClickListener{
            var intent = Intent(context, StatisticsActivity::class.java)
            intent.putExtra("index",2)
            intent.putExtra("indexChild",1)
            startActivity(intent)
        }
        rg_type!!.setOnCheckedChangeListener {
            group, checkedId ->
            checkIndex = group.indexOfChild(group.findViewById(checkedId))
            checkLive()
        }
        rg_hour!!.setOnCheckedChangeListener {
            group, checkedId ->
            var index = group.indexOfChild(group.findViewById(checkedId))
            checkPreIndex = index
            var view = if (checkPreIndex == 0) {
                LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new1, ll_radar_color, false)
            } else  if (checkPreIndex == 1) {
                LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new3, ll_radar_color, false)
            } else if (checkPreIndex == 2) {
                LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new6, ll_radar_color, false)
            } else if (checkPreIndex == 3) {
                LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new12, ll_radar_color, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new24, ll_radar_color, false)
            }
            ll_radar_color!!.removeAllViews()
            ll_radar_color!!.addView(view)
            requestStationNew()
        }
        (rg_type!!.getChildAt(0) as RadioButton).isChecked = true
        indexHorizontalScrollView!!.setToday24HourView(hour_view)
        indexStyle = SpUtil.getStyle(context)
        llHead!!.setPadding(0,Utils.getStatusBarHeight(context),0,0)
        rv_warn!!.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        setStyle()
        // The loop's play/pause button and the station-marker switch.
        iv_play!!.setOnClickListener { onPlayClick(it) }
        ll_station!!.setOnClickListener { onStationClick(it) }
    }

    fun openUserCenter(){
        val intent = Intent(
            context,
            WHUserCenterActivity::class.java
        )
        startActivity(intent)
    }

    private fun onPlayClick(view: View?) {
        Log.e("test", "iv_play$progress")
        if (playerAssistor == null) {
            return
        }
        if (playerAssistor!!.isPlaying) {
            playerAssistor!!.pause()
        } else {
            // When the last frame is showing, playback rewinds to the first frame before playing.
            // Nothing plays while no frames are loaded.
            if (bitmaps == null) return
            if (progress == bitmaps!!.size - 1) {
                playerAssistor!!.first()
            }
            playerAssistor!!.play()
        }
    }

    private fun onStationClick(view: View?) {
        if (showStation) {
            iv_station!!.setImageResource(R.mipmap.ic_wh_home_station_nor)
            clearStation()
        } else {
            iv_station!!.setImageResource(R.mipmap.ic_wh_home_station_)
            if (dataList != null) {
                addStationMarkersToMap(dataList!!)
            }
        }
        // The flag flips only after the branch above, so that branch acts on the state before the
        // click.
        showStation = !showStation
    }

    /**
     * checkIndex selects the view: 0 loads radar, 1 loads station precipitation for the checked
     * hour, and 2 loads satellite products at a wider zoom.
     */
    private fun checkLive() {
        if (checkIndex == 0) {
            val update: CameraUpdate = CameraUpdateFactory.zoomTo(7.9f)
            aMap!!.moveCamera(update)
            aMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(30.6, 114.4)))
            val view = LayoutInflater.from(context).inflate(R.layout.colorcard_pre_dbz, ll_radar_color, false)
            ll_radar_color!!.removeAllViews()
            ll_radar_color!!.addView(view)
            iv_play!!.setVisibility(View.VISIBLE)
            // Removing the overlay also drops bitmaps, so the radar frames are loaded fresh.
            if (gol != null) {
                gol!!.remove()
                gol = null
                bitmaps = null
            }
            showChinaProvincesBoundary(false)
            clearStation()
            clearColor()
            ll_radar_color!!.setVisibility(View.VISIBLE)
            ll_radar_time!!.setVisibility(View.VISIBLE)
            ll_sate_time!!.setVisibility(View.GONE)
            ll_station!!.setVisibility(View.GONE)
            rg_hour!!.setVisibility(View.GONE)
            ll_button!!.setVisibility(View.VISIBLE)
            requestRadar()
        } else if (checkIndex == 1) {
            val update: CameraUpdate = CameraUpdateFactory.zoomTo(7.9f)
            aMap!!.moveCamera(update)
            aMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(30.6, 114.4)))
            tv_radar_time!!.text = ""
            if (playerAssistor != null) playerAssistor!!.stop()
            iv_play!!.setVisibility(View.GONE)
            if (gol != null) {
                gol!!.remove()
            }
            showChinaProvincesBoundary(false)
            var isChecked = false
            for (i in 0..rg_type!!.childCount + 1) {
                val rd = rg_hour!!.getChildAt(i) as RadioButton
                if (rd.isChecked) {
                    checkPreIndex = i
                    requestStationNew()
                    val view: View?
                    view = when (checkPreIndex) {
                        0 -> LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new1, ll_radar_color, false)
                        1 -> LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new3, ll_radar_color, false)
                        2 -> LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new6, ll_radar_color, false)
                        3 -> LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new12, ll_radar_color, false)
                        else -> LayoutInflater.from(context).inflate(R.layout.colorcard_pre_wh_new24, ll_radar_color, false)
                    }
                    ll_radar_color!!.removeAllViews()
                    ll_radar_color!!.addView(view)
                    isChecked = true
                    break
                }
            }
            // If no hour option is checked, the first one is checked as the default.
            if (!isChecked) {
                val rd = rg_hour!!.getChildAt(0) as RadioButton
                rd.isChecked = true
            }
            ll_radar_color!!.setVisibility(View.VISIBLE)
            ll_radar_time!!.setVisibility(View.VISIBLE)
            ll_sate_time!!.setVisibility(View.GONE)
            ll_button!!.setVisibility(View.VISIBLE)
            ll_station!!.setVisibility(View.VISIBLE)
            rg_hour!!.setVisibility(View.VISIBLE)
        } else if (checkIndex == 2) {
            val update: CameraUpdate = CameraUpdateFactory.zoomTo(3.66f)
            aMap!!.moveCamera(update)
            aMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(38.09, 108.0)))
            iv_play!!.setVisibility(View.VISIBLE)
            if (gol != null) {
                gol!!.remove()
                gol = null
                bitmaps = null
            }
            clearStation()
            clearColor()
            ll_radar_color!!.setVisibility(View.GONE)
            ll_radar_time!!.setVisibility(View.GONE)
            ll_sate_time!!.setVisibility(View.VISIBLE)
            ll_button!!.setVisibility(View.GONE)
            rg_hour!!.setVisibility(View.GONE)
            ll_station!!.setVisibility(View.GONE)
            requestSateProduct()
            showChinaProvincesBoundary(true)
        }
    }

    private fun requestStationNew() {
        clearStation()
        clearColor()
        rl_loading!!.setVisibility(View.VISIBLE)
        check(false)
        // The loading icon spins around its own center, one full turn every 1.5 s, and repeats
        // without end.
        animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation!!.setDuration(1500)
        animation!!.interpolator = LinearInterpolator()
        animation!!.repeatMode = Animation.RESTART
        animation!!.repeatCount = Animation.INFINITE
        animation!!.fillAfter = true
        iv_image!!.startAnimation(animation)
        markerOverlay?.onDestroy()
        // The request time is the current time rounded by getTimeRound10MinNew, formatted as
        // "yyyy-MM-dd HH:mm" with ":00" added for seconds.
        val beforeFmin = System.currentTimeMillis()
        SpUtil.getUserStaInfo(context!!)
        val timeRound10Min = DateUtils.getTimeRound10MinNew(beforeFmin)
        val call = RetrofitUtil.getService(MonitorService::class.java).getStatisticDataNew("武汉市", "wuhan", "1,2,3", "pre1H",
                preTimeName[checkPreIndex], "mm", preHour[checkPreIndex], "4201",
                DateUtils.format(timeRound10Min, "yyyy-MM-dd HH:mm") + ":00",
                preMethod[checkPreIndex], "DESC", "9999", "1", true)
        // results are only drawn if the selected period is still the one requested
        val tempIndex = checkPreIndex
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<StatisticData>() {
            override fun onSuccess(result: StatisticData) {
                dataList = result.stationDataList
                // The label shows the reported start and end of the precipitation window.
                tv_radar_time!!
                        .setText("降水：" + DateUtils.format(result.startDate, "MM月dd日HH时mm分")
                                + "~" + DateUtils.format(result.endDate, "MM月dd日HH时mm分"))
                // Stations are drawn only while the station toggle is on; polygons below also need
                // the period tab (checkIndex 1) to still be selected.
                if (showStation && checkPreIndex == tempIndex) {
                    addStationMarkersToMap(dataList!!)
                }
                val features = result.colorMapDetail.featureCollection.features
                // Switching tabs or periods while the request is in flight leaves these results
                // undrawn, so a slow reply cannot paint over the current view.
                if (checkIndex == 1 && checkPreIndex == tempIndex) {
                    for (feature in features) {
                        var fillColor = feature.properties.fillColor
                        // Features whose color contains "#ffffff" are skipped, so white bands add
                        // no polygon.
                        if (fillColor.indexOf("#ffffff") != -1) continue
                        // A 7-character "#RRGGBB" color gets an explicit opaque alpha, e.g.
                        // "#12ab34" becomes "#FF12ab34"; other lengths pass to parseColor
                        // unchanged.
                        if (fillColor.length == 7) {
                            val tem = fillColor.substring(1, fillColor.length)
                            fillColor = "#FF$tem"
                        }
                        val coordinates = feature.geometry.coordinates
                        // One feature can hold several rings, and each becomes its own polygon
                        // with the same fill.
                        for (coor in coordinates) {
                            val polygonOptions = PolygonOptions()
                            val list: MutableList<LatLng> = ArrayList()
                            for (a in coor.indices) {
                                val doubles = coor[a]
                                // Each point arrives as [longitude, latitude], so the two values
                                // are swapped for LatLng.
                                val aDouble = doubles[1]
                                val bDouble = doubles[0]
                                val latLng = LatLng(aDouble, bDouble, false)
                                list.add(latLng)
                            }
                            polygonOptions.addAll(list)
                            polygonOptions.fillColor(Color.parseColor(fillColor))
                            polygonOptions.strokeWidth(0f)
                            polygonOptions.zIndex(AutoStationUtil.getZindex(fillColor).toFloat())
                            polygonImg = aMap!!.addPolygon(polygonOptions)
                            // Every polygon added here is also collected in polygonImgs, not only
                            // kept in polygonImg.
                            polygonImgs.add(polygonImg!!)
                        }
                    }
                }
            }

            // onComplete hides the loader and calls check(true), pairing with check(false) before
            // the request.
            override fun onComplete() {
                super.onComplete()
                rl_loading!!.setVisibility(View.GONE)
                check(true)
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Turns clicking on or off for all eight radio buttons together.
     */
    fun check(enable: Boolean) {
        rb1!!.isClickable = enable
        rb2!!.isClickable = enable
        rb3!!.isClickable = enable
        rb_pre1!!.isClickable = enable
        rb_pre2!!.isClickable = enable
        rb_pre3!!.isClickable = enable
        rb_pre4!!.isClickable = enable
        rb_pre5!!.isClickable = enable
    }

    fun requestRadar() {
        rl_loading!!.visibility = View.VISIBLE
        // Radio buttons are not clickable while the request runs; both onResponse and onFailure
        // make them clickable again.
        check(false)
        // Spins the loading image around its centre, one full turn every 1500 ms, until the
        // animation is replaced.
        animation = RotateAnimation(
            0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
            fillAfter = true
        }
        iv_image!!.startAnimation(animation)
        // Previous frames, overlay and playback are dropped before the new request, so old radar
        // images are not shown over the new ones.
        bitmaps = null
        gol?.remove()
        playerAssistor?.stop()
        callback = RetrofitUtil.getService(TileService::class.java)
            .listRadar("CR", "", "", 0, 10)
        showCountyBoundary(true)
        Log.e("test",callback!!.request().url().toString())
        callback!!.enqueue(object : Callback<PageResult<RadarResponse>> {
            override fun onResponse(
                call: Call<PageResult<RadarResponse>>,
                response: Response<PageResult<RadarResponse>>,
            ) {
                // Loading is hidden on every outcome, including an unsuccessful response, which
                // otherwise changes nothing.
                rl_loading!!.visibility = View.GONE
                check(true)
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val radarResponses = body.content
                    // length is set before the emptiness check; with an empty list it becomes 0
                    // while url and time keep their earlier contents.
                    length = radarResponses.size
                    if (radarResponses.isNotEmpty()) {
                        url = arrayListOf()
                        time = arrayListOf()
                        for (radarResponse in radarResponses) {
                            url!!.add(radarResponse.imageUrl)
                            time!!.add(radarResponse.dt)
                        }
                        loadRadarFrames(url!!, time!!, radarResponses)
                    }

                }
            }

            override fun onFailure(call: Call<PageResult<RadarResponse>>, t: Throwable) {
                rl_loading!!.visibility = View.GONE
                check(true)
            }
        })
    }

    fun showCountyBoundary(isShow: Boolean) {
        if (countyPolylines == null){
            countyPolylines = mutableListOf()
        }
        // Runs on a new thread, so this method returns before the lines are shown, hidden or
        // created.
        Thread {
            synchronized(this@WHFragmentNew) {
            Log.e("test", System.currentTimeMillis().toString() + "thread")
            if (isShow) {
                // Lines are built once; later calls only toggle visibility on the stored
                // polylines.
                if (countyPolylines != null && countyPolylines!!.size != 0) {
                    for (polyline in countyPolylines!!) {
                        polyline.isVisible = true
                    }
                } else {
                    MyApplication.getWuhanCountyNew().features.forEach {
                        val coordinates= it.geometry.coordinates

                        val polylineOptions = PolylineOptions()
                        // County lines sit at zIndex 52, above the province lines at 50.
                        polylineOptions.zIndex(52f)

                        //添加属性
                        polylineOptions
                                .width(5f)
                                .color(Color.RED)
                        coordinates.forEach { coords ->
                            val rawLon = coords[0]
                            val rawLat = coords[1]
                            // Each coordinate pair is read as lon, lat and swapped into
                            // LatLng(lat, lon).
                            polylineOptions.add(LatLng(rawLat, rawLon ))
                        }
                        countyPolylines!!.add(aMap!!.addPolyline(polylineOptions))
                    }
                }
            } else {
                for (polyline in countyPolylines!!) {
                    polyline.isVisible = false
                }
            }
            Log.e("test", System.currentTimeMillis().toString() + "thread")
            }
        }.start()
    }

    private fun loadRadarFrames(
        content: ArrayList<String>,
        time: ArrayList<Long>,
        radarResponses: ArrayList<RadarResponse>,
    ) {
        if (length != 0) {
            Log.d("test", "onResponse: " + length)
            bitmaps = arrayListOf()
            val radarBounds = floatArrayOf(
                radarResponses[0].latMin.toFloat(),
                radarResponses[0].lonMin.toFloat(),
                radarResponses[0].latMax.toFloat(),
                radarResponses[0].lonMax.toFloat()
            )
            val groundOverlayOptions = GroundOverlayOptions()
                .positionFromBounds(getRadarBound(radarBounds[0], radarBounds[1], radarBounds[2], radarBounds[3]))
                .transparency(0.3F)
            gol = aMap!!.addGroundOverlay(groundOverlayOptions)

            for (i in 0 until length) {
                // The null slot is added before the load starts, so the target always finds
                // slot i, even if Glide delivers a cached bitmap at once.
                bitmaps!!.add(null)
                // Slot i takes entry length-1-i, so the response order is reversed: with length
                // 10, slot 0 holds entry 9 and slot 9 holds entry 0.
                Log.e("test", "ImageUrl: " + content[(length - 1) - i])
                Glide.with(context!!).asBitmap().load(content[(length - 1) - i])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(RadarFrameTarget(i, this, time))
            }
        }
    }

    fun requestSateProduct() {
        rl_loading!!.visibility = View.VISIBLE
        check(false)
        animation = RotateAnimation(
            0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
            fillAfter = true
        }
        iv_image!!.startAnimation(animation)
        playerAssistor?.stop()
        Log.e("test", "" + (System.currentTimeMillis()))

        tileService = RetrofitUtil.getService(TileService::class.java)
        val listSate = tileService!!.listSate(0, 10, "FY4A_GIS", "IR")
        Log.e("test",listSate.request().url().toString())
        listSate!!.enqueue(object : Callback<PageResult<SateResponse>> {
            override fun onResponse(
                call: Call<PageResult<SateResponse>>,
                response: Response<PageResult<SateResponse>>,
            ) {
                rl_loading!!.visibility = View.GONE
                check(true)
                Log.e("test", "" + (System.currentTimeMillis()))
                if (response.isSuccessful) {
                    sates = response.body()
                    val contentList = sates!!.content
                    // Both a null and an empty content list show the no-data toast instead of
                    // loading images.
                    if (contentList == null || contentList!!.size <= 0) {
                        ToastUtil.showToast("暂无数据")
                    } else {
                        loadImg(contentList as ArrayList<SateResponse>)
                    }
                } else {
                    ToastUtil.showToast("暂无数据")
                }
            }

            override fun onFailure(call: Call<PageResult<SateResponse>>, t: Throwable) {
                ToastUtil.showToast("暂无数据")
                rl_loading!!.visibility = View.GONE
                check(true)
            }
        })
    }

    fun loadImg(contentList: ArrayList<SateResponse>) {
        gol?.remove()
        if (contentList.size > 0) {
            length = contentList.size
            bitmaps = arrayListOf()
            val frames = bitmaps
            val groundOverlayOptions = GroundOverlayOptions()
                .positionFromBounds(getRadarBound(china[0], china[1], china[2], china[3]))
            gol = aMap!!.addGroundOverlay(groundOverlayOptions)
            // Walks the list from last to first, so slot 0 holds the last entry; with 10 entries,
            // index 9 goes to slot 0.
            var index = contentList.size - 1
            while (index >= 0) {
                val imageUrl = contentList[index].imageUrl
                Log.e("test", imageUrl)
                bitmaps!!.add(null)
                // the list is filled newest-first, so this image sits at the slot just added
                val bitmapIndex = contentList.size - 1 - index
                Glide.with(context!!).asBitmap().load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            if (bitmaps !== frames) return
                            bitmaps?.set(bitmapIndex, resource)
                            // Once every frame is in, the satellite player takes them.
                            if (bitmaps?.contains(null) == false) {
                                val option = PlayerAssistor.Option(bitmaps!!.size)
                                option.setAutoStart(false)
                                option.setLoop(isLoop)
                                option.setDelay(delayTime)
                                option.setSleep(sleepTime)
                                playerAssistor = SatellitePlayerAssistor(option, this@WHFragmentNew, MyImageViewPlayerListener())
                                playerAssistor!!.last()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
                index--
            }
        } else {
            ToastUtil.showToast("没有该时刻数据")
        }
    }

    fun showChinaProvincesBoundary(isShow: Boolean) {
        Thread {
            if (isShow) {
                // A non-empty list means the lines were already added, so they are only made
                // visible again.
                if (addPolyline != null && addPolyline!!.size != 0) {
                    if (addPolyline != null && addPolyline!!.size > 0) {
                        var i = addPolyline!!.size - 1
                        while (i >= 0) {
                            addPolyline!![i].isVisible = isShow
                            i--
                        }
                    }
                } else {
                    // A fresh list is created only when none exists or it is empty; earlier
                    // polylines are not removed here.
                    addPolyline = mutableListOf()
                    MyApplication.getChinaPolylins().features.forEach {
                        it.geometry.coordinates.forEach { items ->
                            val polylineOptions = PolylineOptions()
                            // Only the first coordinate array of each entry is drawn; each pair is
                            // read as lon, lat.
                            items[0].forEach { item ->
                                val latitude = item[1]
                                val longitude = item[0]
                                polylineOptions.add(LatLng(latitude, longitude))
                            }
                            polylineOptions
                                .width(3f)
                                .color(Color.RED)
                                .zIndex(50f)
                            addPolyline!!.add(aMap!!.addPolyline(polylineOptions))
                        }
                    }
                }
            } else {
                if (addPolyline != null && addPolyline!!.size > 0) {
                    var i = addPolyline!!.size - 1
                    while (i >= 0) {
                        addPolyline!![i].isVisible = isShow
                        i--
                    }
                }
            }
        }.start()
    }

    /**
     * LatLngBounds takes the southwest corner first and the northeast corner second, so min values
     * must be passed before max values.
     */
    fun getRadarBound(minLat: Float, minLon: Float, maxLat: Float, maxLon: Float): LatLngBounds {
        return LatLngBounds(
            LatLng(minLat.toDouble(), minLon.toDouble()),
            LatLng(maxLat.toDouble(), maxLon.toDouble())
        )
    }

    /**
     * 调整页面字体颜色
     * */
    private fun setStyle() {
        // indexStyle picks the theme. 0 and 1 are light themes with #333333 main text and #696969
        // secondary text. 2 and 3 are dark themes with white main text and #FFCCCCCC secondary
        // text. Any other value matches no branch, and every view keeps its current colours. The
        // branches test for equality, so their order does not matter. setStyle only overwrites
        // colours and never resets them, so each branch has to set the same views; a view left out
        // of one branch keeps the colour of the previous theme. Every branch reads resources,
        // which needs the fragment to be attached, and every lateinit view has to be bound first
        // or the first access throws.
        if (indexStyle   == 1){
            // Theme 1 text colour for the notice view. data2 and data1 may be null at this point,
            // and addNotice is still called with them.
            warnView1.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend.setTextColor(Color.parseColor("#333333"))
            none_data_10d.setTextColor(Color.parseColor("#333333"))
            tv_img_2.setTextColor(Color.parseColor("#333333"))
            tv_img_4.setTextColor(Color.parseColor("#333333"))
            tv_three.setTextColor(Color.parseColor("#333333"))
            tv_img_3.setTextColor(Color.parseColor("#333333"))

            // The three maximum values use the main text colour, and their station and town labels
            // use the lighter #696969, one step below.
            tv_pre_max.setTextColor(Color.parseColor("#333333"))
            tv_wind_max.setTextColor(Color.parseColor("#333333"))
            tv_temp_max.setTextColor(Color.parseColor("#333333"))
            tv_pre_max_station.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_station.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_station.setTextColor(Color.parseColor("#696969"))
            tv_pre_max_town.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_town.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_town.setTextColor(Color.parseColor("#696969"))

            tv_today.setTextColor(Color.parseColor("#333333"))
            element1.setTextColor(Color.parseColor("#333333"))
            element4.setTextColor(Color.parseColor("#333333"))
            element5.setTextColor(Color.parseColor("#333333"))
            tv_warn.setTextColor(Color.parseColor("#333333"))
            tv_weather_message1.setTextColor(Color.parseColor("#333333"))
            tv_live.setTextColor(Color.parseColor("#333333"))
            tv_warn_num.setTextColor(Color.parseColor("#333333"))
            tvAddress.setTextColor(Color.parseColor("#333333"))
            temp.setTextColor(Color.parseColor("#333333"))
            tvHumDesc.setTextColor(Color.parseColor("#333333"))
            wind.setTextColor(Color.parseColor("#333333"))
            vis.setTextColor(Color.parseColor("#333333"))
            tvPress.setTextColor(Color.parseColor("#333333"))
            tvPublishTime.setTextColor(Color.parseColor("#333333"))
            tvWeather.setTextColor(Color.parseColor("#333333"))
            tvPre.setTextColor(Color.parseColor("#333333"))
            tvWind24.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp.setTextColor(Color.parseColor("#333333"))
            tvMinTemp.setTextColor(Color.parseColor("#333333"))

            // Secondary labels (time, units, captions) use #696969 in both light themes, so they
            // sit one step lighter than the #333333 values beside them.
            tvTimeNew.setTextColor(Color.parseColor("#696969"))
            tvTemp.setTextColor(Color.parseColor("#696969"))
            tv_hum.setTextColor(Color.parseColor("#696969"))
            tv_wind.setTextColor(Color.parseColor("#696969"))
            tv_vis.setTextColor(Color.parseColor("#696969"))
            press.setTextColor(Color.parseColor("#696969"))
            publish_time.setTextColor(Color.parseColor("#696969"))
            pre.setTextColor(Color.parseColor("#696969"))
            wind_24.setTextColor(Color.parseColor("#696969"))
            max_temp.setTextColor(Color.parseColor("#696969"))
            min_temp.setTextColor(Color.parseColor("#696969"))

            // The flag is true only in the light themes 0 and 1. The colour passed is always the
            // same one that llHead and the refresh layout get on the next two lines, so keep the
            // three in step.
            changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
            // #4DFFFFFF is white at alpha 0x4D = 77/255, about 30%, so ll_bg shows through the
            // header in theme 1. Theme 0 uses opaque white here instead.
            llHead.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))


            // Light themes give each card the same value for background, start and end colour.
            // #CCFFFFFF is white at alpha 0xCC = 204/255, about 80%.
            data_10d.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#CCFFFFFF"))
            // In the light themes data_history alone gets an opaque #F8FAFB instead of the 80%
            // white used by the other cards. In the dark themes it matches the other cards.
            data_history.setBackgroundColor(Color.parseColor("#F8FAFB"))
            data_history.setStartColor(Color.parseColor("#F8FAFB"))
            data_history.setEndColor(Color.parseColor("#F8FAFB"))
            menu_ll.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#CCFFFFFF"))


            ll_notice1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_today.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setEndColor(Color.parseColor("#CCFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail.setEndColor(Color.parseColor("#CCFFFFFF"))

            // The page background image is the main visual difference between theme 1 (sky_blue)
            // and theme 0 (white). The text colours and card colours of the two are the same.
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_sky_blue))
            // The light themes 0 and 1 share the white mode icons, and the icon state follows
            // modeStatus.
            check_mode.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))

            // Light themes use the _dark sun icons and the dark themes use the plain ones, so the
            // icon contrasts with the background.
            iv_sun_start.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

            // Both maximum-value blocks take the _sky background in the light themes and
            // bg_home_max in the dark themes.
            ll_max1.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start.setTextColor(Color.parseColor("#666666"))
            sun_end.setTextColor(Color.parseColor("#666666"))

            // Inside this branch indexStyle is 1, so both conditions hold and the chart gets
            // #00E0FF, #696969 and #333333, the same colours as theme 0.
            hour_view.setData(Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"),
                hourList
            )
            // Requests a redraw of the 24-hour scroll view once the chart has been given new
            // colours and data.
            indexHorizontalScrollView.invalidate()

            tv_notic.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_sky))

        }
        else if (indexStyle == 2){
            // Theme 2 (dark blue) text colour for the notice view. It uses the same data2 and
            // data1 arguments as every other theme.
            warnView1.addNotice(Color.parseColor("#FFFFFFFF"), data2, data1)
            tv_trend.setTextColor(Color.parseColor("#FFFFFFFF"))
            none_data_10d.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_2.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_4.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_three.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_3.setTextColor(Color.parseColor("#FFFFFFFF"))

            tv_pre_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_wind_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_temp_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            // #FFCCCCCC is fully opaque light grey. It plays the role here that #696969 plays in
            // the light themes.
            tv_pre_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_temp_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_pre_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_temp_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))

            tv_today.setTextColor(Color.parseColor("#FFFFFFFF"))
            element1.setTextColor(Color.parseColor("#FFFFFFFF"))
            element4.setTextColor(Color.parseColor("#FFFFFFFF"))
            element5.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_warn.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_weather_message1.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_live.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_warn_num.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvAddress.setTextColor(Color.parseColor("#FFFFFFFF"))
            temp.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvHumDesc.setTextColor(Color.parseColor("#FFFFFFFF"))
            wind.setTextColor(Color.parseColor("#FFFFFFFF"))
            vis.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPress.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPublishTime.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvWeather.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPre.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvWind24.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvMaxTemp.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvMinTemp.setTextColor(Color.parseColor("#FFFFFFFF"))

            tvTimeNew.setTextColor(Color.parseColor("#FFCCCCCC"))
            tvTemp.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_hum.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_vis.setTextColor(Color.parseColor("#FFCCCCCC"))
            press.setTextColor(Color.parseColor("#FFCCCCCC"))
            publish_time.setTextColor(Color.parseColor("#FFCCCCCC"))
            pre.setTextColor(Color.parseColor("#FFCCCCCC"))
            wind_24.setTextColor(Color.parseColor("#FFCCCCCC"))
            max_temp.setTextColor(Color.parseColor("#FFCCCCCC"))
            min_temp.setTextColor(Color.parseColor("#FFCCCCCC"))

            // The flag is false for the dark themes. #4D000000 is black at alpha 77/255, about
            // 30%, and the same value goes to llHead and the refresh layout next.
            changStatusIconCollor(false, Color.parseColor("#4D000000"))
            llHead.setBackgroundColor(Color.parseColor("#4D000000"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#4D000000"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))


            // Dark-theme cards use three different values: a background of #4D000000 (30% black),
            // a start colour of #4DFFFFFF (77/255, about 30% white) and an end colour of #0DFFFFFF
            // (13/255, about 5% white). Themes 2 and 3 use the same card values.
            data_10d.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img2.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img2.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img2.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_history.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history.setEndColor(Color.parseColor("#0DFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice1.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice1.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice1.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_today.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_live.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_live.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_live.setEndColor(Color.parseColor("#0DFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#4D000000"))
            detail.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail.setEndColor(Color.parseColor("#0DFFFFFF"))

            // Themes 2 and 3 differ mainly in the page background image, the header colour, the
            // style_mode icon and the check_mode icon pair.
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_dark_blue))
            check_mode.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open))
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))

            iv_sun_start.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))

            ll_max1.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))

            sun_start.setTextColor(Color.parseColor("#FFCCCCCC"))
            sun_end.setTextColor(Color.parseColor("#FFCCCCCC"))

            // Inside this branch indexStyle is 2, so both conditions fail and the chart gets
            // #CCCCCC and #FFFFFF.
            hour_view.setData(Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"),
                hourList
            )
            indexHorizontalScrollView.invalidate()


            tv_notic.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_dark))
        }
        else if (indexStyle == 3){
            // Theme 3 (black) matches theme 2 except for four things: an opaque #1A1A1A header and
            // refresh layout, the black style_mode icon, the black background image and the black
            // check_mode icon pair.
            warnView1.addNotice(Color.parseColor("#FFFFFFFF"), data2, data1)
            tv_trend.setTextColor(Color.parseColor("#FFFFFFFF"))
            none_data_10d.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_2.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_4.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_three.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_img_3.setTextColor(Color.parseColor("#FFFFFFFF"))

            tv_pre_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_wind_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_temp_max.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_pre_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_temp_max_station.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_pre_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_temp_max_town.setTextColor(Color.parseColor("#FFCCCCCC"))

            tv_today.setTextColor(Color.parseColor("#FFFFFFFF"))
            element1.setTextColor(Color.parseColor("#FFFFFFFF"))
            element4.setTextColor(Color.parseColor("#FFFFFFFF"))
            element5.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_warn.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_weather_message1.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_live.setTextColor(Color.parseColor("#FFFFFFFF"))
            tv_warn_num.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvAddress.setTextColor(Color.parseColor("#FFFFFFFF"))
            temp.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvHumDesc.setTextColor(Color.parseColor("#FFFFFFFF"))
            wind.setTextColor(Color.parseColor("#FFFFFFFF"))
            vis.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPress.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPublishTime.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvWeather.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvPre.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvWind24.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvMaxTemp.setTextColor(Color.parseColor("#FFFFFFFF"))
            tvMinTemp.setTextColor(Color.parseColor("#FFFFFFFF"))

            tvTimeNew.setTextColor(Color.parseColor("#FFCCCCCC"))
            tvTemp.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_hum.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_wind.setTextColor(Color.parseColor("#FFCCCCCC"))
            tv_vis.setTextColor(Color.parseColor("#FFCCCCCC"))
            press.setTextColor(Color.parseColor("#FFCCCCCC"))
            publish_time.setTextColor(Color.parseColor("#FFCCCCCC"))
            pre.setTextColor(Color.parseColor("#FFCCCCCC"))
            wind_24.setTextColor(Color.parseColor("#FFCCCCCC"))
            max_temp.setTextColor(Color.parseColor("#FFCCCCCC"))
            min_temp.setTextColor(Color.parseColor("#FFCCCCCC"))

            // #1A1A1A has no alpha byte and parses as fully opaque, so unlike theme 2 ll_bg does
            // not show through the header here.
            changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
            llHead.setBackgroundColor(Color.parseColor("#1A1A1A"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#1A1A1A"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_black))


            data_10d.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img2.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img2.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img2.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_history.setBackgroundColor(Color.parseColor("#4D000000"))
            data_history.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_history.setEndColor(Color.parseColor("#0DFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_notice1.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice1.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice1.setEndColor(Color.parseColor("#0DFFFFFF"))

            rl_today.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_live.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_live.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_live.setEndColor(Color.parseColor("#0DFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#4D000000"))
            detail.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail.setEndColor(Color.parseColor("#0DFFFFFF"))

            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_black))
            // The check_mode icon comes from theme 3's own black pair and still follows
            // modeStatus.
            check_mode.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open))

            iv_sun_start.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start))
            iv_sun_end.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end))

            ll_max1.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))
            ll_max2.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max))

            sun_start.setTextColor(Color.parseColor("#FFCCCCCC"))
            sun_end.setTextColor(Color.parseColor("#FFCCCCCC"))

            // Inside this branch indexStyle is 3, so both conditions fail and the chart gets
            // #CCCCCC and #FFFFFF, the same colours as theme 2.
            hour_view.setData(Color.parseColor("#00E0FF"),
                    if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                    if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"),
                hourList
            )
            indexHorizontalScrollView.invalidate()


            // Theme 3 reuses theme 2's more-style icon and notice icon. It has no black variants
            // of its own.
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            tv_notic.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_dark))

        }
        else if (indexStyle == 0) {
            // Theme 0 (white) matches theme 1 except for three things: an opaque white header and
            // refresh layout, the white style_mode icon and the white background image.
            warnView1.addNotice(Color.parseColor("#333333"), data2, data1)
            tv_trend.setTextColor(Color.parseColor("#333333"))
            none_data_10d.setTextColor(Color.parseColor("#333333"))
            tv_img_2.setTextColor(Color.parseColor("#333333"))
            tv_img_4.setTextColor(Color.parseColor("#333333"))
            tv_three.setTextColor(Color.parseColor("#333333"))
            tv_img_3.setTextColor(Color.parseColor("#333333"))

            tv_pre_max.setTextColor(Color.parseColor("#333333"))
            tv_wind_max.setTextColor(Color.parseColor("#333333"))
            tv_temp_max.setTextColor(Color.parseColor("#333333"))
            tv_pre_max_station.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_station.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_station.setTextColor(Color.parseColor("#696969"))
            tv_pre_max_town.setTextColor(Color.parseColor("#696969"))
            tv_wind_max_town.setTextColor(Color.parseColor("#696969"))
            tv_temp_max_town.setTextColor(Color.parseColor("#696969"))

            tv_today.setTextColor(Color.parseColor("#333333"))
            element1.setTextColor(Color.parseColor("#333333"))
            tv_warn.setTextColor(Color.parseColor("#333333"))
            element4.setTextColor(Color.parseColor("#333333"))
            element5.setTextColor(Color.parseColor("#333333"))
            tv_weather_message1.setTextColor(Color.parseColor("#333333"))
            tv_live.setTextColor(Color.parseColor("#333333"))
            tv_warn_num.setTextColor(Color.parseColor("#333333"))
            tvAddress.setTextColor(Color.parseColor("#333333"))
            temp.setTextColor(Color.parseColor("#333333"))
            tvHumDesc.setTextColor(Color.parseColor("#333333"))
            wind.setTextColor(Color.parseColor("#333333"))
            vis.setTextColor(Color.parseColor("#333333"))
            tvPress.setTextColor(Color.parseColor("#333333"))
            tvPublishTime.setTextColor(Color.parseColor("#333333"))
            tvWeather.setTextColor(Color.parseColor("#333333"))
            tvPre.setTextColor(Color.parseColor("#333333"))
            tvWind24.setTextColor(Color.parseColor("#333333"))
            tvMaxTemp.setTextColor(Color.parseColor("#333333"))
            tvMinTemp.setTextColor(Color.parseColor("#333333"))

            tvTimeNew.setTextColor(Color.parseColor("#696969"))
            tvTemp.setTextColor(Color.parseColor("#696969"))
            tv_hum.setTextColor(Color.parseColor("#696969"))
            tv_wind.setTextColor(Color.parseColor("#696969"))
            tv_vis.setTextColor(Color.parseColor("#696969"))
            press.setTextColor(Color.parseColor("#696969"))
            publish_time.setTextColor(Color.parseColor("#696969"))
            pre.setTextColor(Color.parseColor("#696969"))
            wind_24.setTextColor(Color.parseColor("#696969"))
            max_temp.setTextColor(Color.parseColor("#696969"))
            min_temp.setTextColor(Color.parseColor("#696969"))


            // The flag is true for a light theme. The header and refresh layout become fully
            // opaque white (alpha FF), where theme 1 uses 30% white.
            changStatusIconCollor(true, Color.parseColor("#FFFFFFFF"))
            llHead.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_white))


            data_10d.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img2.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#CCFFFFFF"))
            // Here too data_history is the only card with opaque #F8FAFB. The other cards stay at
            // 80% white.
            data_history.setBackgroundColor(Color.parseColor("#F8FAFB"))
            data_history.setStartColor(Color.parseColor("#F8FAFB"))
            data_history.setEndColor(Color.parseColor("#F8FAFB"))
            menu_ll.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_notice1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice1.setEndColor(Color.parseColor("#CCFFFFFF"))

            rl_today.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_live.setEndColor(Color.parseColor("#CCFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail.setEndColor(Color.parseColor("#CCFFFFFF"))

            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_white))
            // Theme 0 shares the white mode icons with theme 1.
            check_mode.setImageDrawable(resources.getDrawable(if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
            // Theme 0 shares theme 1's sky more-style icon, its _dark sun icons and its sky notice
            // icon.
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))

            iv_sun_start.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_start_dark))
            iv_sun_end.setImageDrawable(resources.getDrawable(R.mipmap.ic_sun_end_dark))

            ll_max1.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))
            ll_max2.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_home_max_sky))

            sun_start.setTextColor(Color.parseColor("#666666"))
            sun_end.setTextColor(Color.parseColor("#666666"))

            // Inside this branch indexStyle is 0, so both conditions hold and the chart gets
            // #696969 and #333333.
            hour_view.setData(Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"),
                hourList
            )
            indexHorizontalScrollView.invalidate()

            tv_notic.setImageDrawable(resources.getDrawable(R.mipmap.ic_notic_sky))
        }
    }

	open fun changStatusIconCollor(setDark: Boolean, color: Int) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			val window = activity!!.window
			window.statusBarColor = Color.TRANSPARENT
			val decorView = window.decorView
			val vis = decorView.systemUiVisibility
			// Only the light-status-bar bit is set or cleared; other visibility flags are kept.
			// Below API 23 nothing changes.
			decorView.systemUiVisibility =
				if (setDark) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
		}
	}

	fun requestDayData(lat: Double, lon: Double) {
		val call = RetrofitUtil.getService(ForecastService::class.java).wuhanDailyGrid(lat, lon, "BFWH")
		Log.e("test", call.request().url().toString())
		call.enqueue(object : DefaultCallBack<MessageDay>() {
			override fun onSuccess(result: MessageDay?) {
				if (result != null && result.list != null && result.list.size > 0) {
					// The first entry is removed before the cap, so a response of 11 entries fills
					// all 10 slots.
					result.list.removeAt(0)
					dayList = result.list
					if (dayList!!.size > 10) {
						// subList returns a view backed by result.list, not a copy.
						dayList = dayList!!.subList(0, 10)
					}
					view!!.findViewById<WeatherWHView>(R.id.rv_week_weather)!!.setData(dayList, arr[indexStyle])
					none_data_10d!!.visibility = View.GONE
				} else {
					none_data_10d!!.visibility = View.VISIBLE
				}
			}
		})
	}

	fun requestHourData(lat: Double, lon: Double) {
		val call = RetrofitUtil.getService(ForecastService::class.java).wuHanHourGrid(lat, lon, "BFWH")
		Log.e("test", "小时预报${call.request().url()}")
		call.enqueue(object : DefaultCallBack<HourGridMessage>() {
			override fun onSuccess(result: HourGridMessage?) {
				if (result != null) {
					this@WHFragmentNew.hourGridMessage = result
					hourList = result.list
					val updateTime = result.updateTime
					if (hourList != null && hourList!!.size > 0) {

						//重新处理小时预报第一条天气数据
						val hourGridFirst = hourList!![0]
						var bgTime = hourGridFirst.dt
						if (currentWeather != null) {
							// the live observation time is shifted by 8 hours to match the forecast hour
							val liveTime = currentWeather!!.dt + 8L * 60L * 60L * 1000L
							// Both times are compared only to the hour, so 14:05 and 14:50 match,
							// and the first forecast hour then takes the live temperature and
							// weather code.
							if (DateUtils.format(bgTime, "yyyy-MM-dd HH") == DateUtils.format(liveTime, "yyyy-MM-dd HH")) {
								if (currentWeather!!.main != null) {
									hourGridFirst.temperature = "" + currentWeather!!.main.temperature
								}
								if (currentWeather!!.weather != null) {
									val weatherCode = currentWeather!!.weather.weatherCode
									if (!TextUtils.isEmpty(weatherCode) && "暂无" != weatherCode && "null" != weatherCode) {
										// A decimal live weather code is cut at its last dot, so
										// "7.0" becomes 7; toInt throws NumberFormatException if
										// the code is not numeric.
										hourGridFirst.weatherCode = (if (weatherCode!!.contains(".")) weatherCode.substring(0, weatherCode.lastIndexOf(".")) else weatherCode).toInt()
									}
								}
							}
						}


						hour_view!!.setData(
							Color.parseColor("#00E0FF"),
							Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#696969" else "#CCCCCC"),
							Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#333333" else "#FFFFFF"),
							hourList
						)
						indexHorizontalScrollView!!.invalidate()
						val timeNow = DateUtils.formatNow("yyyy-MM-dd")
						// Sunrise is requested for today's date, and only after a non-empty hourly
						// list has been drawn.
						Services.getMonitorService().getSunRise(lat, lon, timeNow).enqueue(SunRiseCallBack(this@WHFragmentNew))
					}
				}
			}
		})
	}

    /**
     * Starts several independent requests. Each callback writes only its own views, and they may
     * finish in any order. All views used here are force-unwrapped, so they must be bound before
     * this is called.
     */
    fun requestData(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<LiveMessage>(context) {
            override fun onFail(call: Call<LiveMessage>, t: Throwable) {
                super.onFail(call, t)
                // Style indices 0 and 1 use the sky icon, and every other index uses the dark one.
                no_warn!!.setImageDrawable(mContext!!.resources.getDrawable(if (indexStyle != 0 && indexStyle != 1) R.mipmap.ic_no_warn_dark else R.mipmap.ic_no_warn_sky))
                no_warn!!.visibility = View.VISIBLE
                tv_warn_num!!.text = "（0条）"
                rv_warn!!.visibility = View.GONE
            }

            override fun onComplete() {
                super.onComplete()
                // Only area codes starting with "4201" show the today panel and fetch hourly data.
                // All other codes hide the panel.
                if (adCode.startsWith("4201")) {
                    rl_today!!.visibility = View.VISIBLE
                    requestHourData(lat,lon)
                }else{
                    rl_today!!.visibility = View.GONE
                }
                // The refresh spinner is stopped only by this request's completion, not by the
                // others.
                swiperefreshlayout!!.isRefreshing = false
            }

            override fun onSuccess(result: LiveMessage?) {
                val endDate: Long = Date().time
                val startDate1: Long = DateUtils.addHours(endDate, -24)
                val call1 = RetrofitUtil.getService(ForecastService::class.java).getWarnData(
                    "",
                    "",
                    "",
                    "",
                    "",
                )
                Arrays.asList("420115", "420114", "420113", "420112", "420117", "420116")
                Log.e("test", call1.request().url().toString())
                // The warning request is chained and only starts after the current-weather request
                // succeeds.
                call1.enqueue(OnSuccessWarnCallback(this@WHFragmentNew))
            }
        })
        // The daily message is fetched only when station info is stored. The city name is
        // percent-encoded so that Chinese characters survive in the query string.
        if (!TextUtils.isEmpty(userStaInfo)){
            val url="http://203.0.113.10:8082/api/forecast/dailyMsg?city="+Uri.encode(Gson().fromJson(userStaInfo, StaInfoBean::class.java).name)
            Log.e("test", "url: $url")
            val requestBuilder: Request.Builder = Request.Builder()
                .url(url)
            val request: Request = requestBuilder.build()
            val mOkHttpClient: OkHttpClient = OkHttpClient.Builder().build()
            // OkHttp runs this callback on a background thread, so the body goes to the handler as
            // a Message instead of touching views here. A failed request changes nothing on
            // screen.
            mOkHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    if (response.body() != null) {
                        try {
                            // The body can only be read once, and reading it may throw an
                            // IOException, which is caught below.
                            val json = response.body()!!.string()
                            val message=Message.obtain().also {
                                it.obj=json
                            }
                            handler.sendMessage(message)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
        val call2 = Services.getMonitorService().wuHanWeatherGrid(
            lat, lon, "whCity"
        )
        Log.e("test", call2.request().url().toString())
        call2.enqueue(object : DefaultCallBack<LiveMessage>(context) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: LiveMessage?) {
                if (result?.result != null) {
                    currentWeather = result.result
                    result.dataSource
                    if (currentWeather != null) {
                        staHistoryTodayExtreEntity = currentWeather!!.staHistoryTodayExtreEntity
                        setHistory()
                    }
                    // The displayed update time is one minute before now. For example, at 14:30
                    // the label shows 14:29.
                    tvTimeNew!!.text =
                        "更新时间:" + DateUtils.format(
                            System.currentTimeMillis() - 60000, "MM月dd日 HH:mm"
                        )
                    var precipitation = currentWeather!!.rain.pre1h
                    // Rounds to one decimal place, half up. For example, 1.25 becomes 1.3.
                    precipitation =
                        BigDecimal(precipitation.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toFloat()

                    // Values of 9999 or more, or -999 or less, are missing and end up shown as
                    // " -mm".
                    if (precipitation >= 9999 || precipitation <= -999) {
                        precipitation = 999999f
                    }
                    val weather: Weather = currentWeather!!.weather
                    var weatherDesc: String? = weather.weatherMsg.toString()
                    // The event carries the raw description, before "天" is appended below.
                    EventBus.getDefault().post(WeatherEvent(weatherDesc))
                    // Only "阴" and "晴" get "天" appended, and only for display and the city entry.
                    if (weatherDesc == "阴" || "晴" == weatherDesc) {
                        weatherDesc += "天"
                    }
                    // weatherMsg.toString() can yield the text "null", so that value is skipped
                    // along with the empty string.
                    if (weatherDesc?.isEmpty() == false && weatherDesc != "null") {
                        tvWeather!!.text = weatherDesc
                    }
                    val code: String? = weather.weatherCode
                    if (!TextUtils.isEmpty(code) && "暂无" != code && "null" != code) {
                        if (context != null) {
                            context?.apply {
                                // A decimal weather code is cut at its last dot before
                                // toInt, so "7.0" becomes 7.
                                Glide.with(this)
                                    .load(
                                        WeatherUtils.cvtWeatherCode2Icon(
                                            (if (code!!.contains(".")) code.substring(0, code.lastIndexOf(".")) else code).toInt(),
                                            true
                                        )
                                    )
                                    .into(ivWeather!!)
                            }
                        }
                    }
                    val cmn = CityManageNew()
                    cmn.cityName = cityName
                    cmn.weatherCode = code
                    cmn.weatherType = weatherDesc
                    val temp: Float = currentWeather!!.main.temperature
                    // Outside -999..9999 the temperature is treated as invalid, and cmn.temp is
                    // left unset.
                    if (temp <= 9999 && temp >= -999) {
                        cmn.temp = temp.toString() + "℃"
                    }
                    // The province has to match "湖北省" exactly for isHubei to be true.
                    val hubei = "湖北省" == currentWeather!!.local.province
                    cmn.isHubei = hubei
                    if (!TextUtils.isEmpty(code)) {
                        if ("暂无" != code && "null" != code) {
                            if (code!!.contains(".")) code.substring(0, code.lastIndexOf("."))
                        }
                    }
                    val lat: Double = currentWeather!!.coord.lat
                    val lon: Double = currentWeather!!.coord.lon
                    val wind: Wind = currentWeather!!.wind
                    val windSpeed: Float = wind.speed
                    val windDir: Float = wind.direction
                    val windDirection = Utils.getWindDirection(windDir.toDouble())
                    val windSpeedStr = Utils.windSpeedToLevelStr(windSpeed)
                    val currentWeatherMain: Main = currentWeather!!.main
                    val temperature: Float = currentWeatherMain.temperature
                    val humidity: Float = currentWeatherMain.humidity
                    val pressure: Float = currentWeatherMain.pressure
                    val visibility: Double? = currentWeatherMain.visibility
                    Log.e("test", "humidity: $humidity")
                    var humidityStr = humidity.toString() + "" //湿度
                    // Values above 99999 or at -999 or below show "-". Otherwise the decimal part
                    // is cut off, not rounded, so 65.8 shows as "65".
                    if (humidity > 99999 || humidity <= -999) {
                        humidityStr = "-"
                    }
                    if (humidityStr.indexOf(".") != -1) humidityStr =
                        humidityStr.substring(0, humidityStr.indexOf("."))
                    Log.d("test", "humidityStr: $humidityStr")
                    var tempStr: String = "-" //温度
                    tempStr = if (temperature <= 9999 && temperature >= -999) {
                        Utils.deleteZero(temperature)
                    } else {
                        "-"
                    }
                    this@WHFragmentNew.temp!!.text = "$tempStr℃"
                    // Pressure above 99999 shows "-", and any other value is shown as-is with
                    // "hPa".
                    if (pressure > 99999) {
                        tvPress!!.text = "-"
                    } else {
                        tvPress!!.text = "$pressure" + "hPa"
                    }
                    // A null visibility, 99999 or more, or exactly 0 hides the row. Otherwise the
                    // value is divided by 1000 and labelled km, so 12345 shows as 12.3km.
                    if (visibility == null || visibility >= 99999 || visibility == 0.0) {
                        ll_vis!!.visibility = View.GONE
                    } else {
                        val divide: BigDecimal? = BigDecimal(visibility).divide(BigDecimal("1000"))
                        val visStr = divide?.setScale(1, BigDecimal.ROUND_HALF_UP)?.toFloat()
                        vis!!.text = "${visStr}km"
                    }
                    tvHumDesc!!.text = "$humidityStr% "
                    tv_wind!!.text = windDirection
                    winD!!.text = windSpeedStr
                    var precipitationStr: String? = ""
                    precipitationStr =
                        if (precipitation != 999999.0f) precipitation.toString() + "" else " -"
                    // Zero rainfall is shown as "无" rather than "0.0mm".
                    if (precipitation == 0f) tvPublishTime!!.text = "无" else tvPublishTime!!.text =
                        precipitationStr + "mm"
                }
            }
        })


        val call3 = RetrofitUtil.getService(ForecastService::class.java)
            .getForecastImageProduct("420000")
        Log.e("test", call3.request().url().toString())
        call3.enqueue(object : DefaultCallBack<ForecastImageProduct>() {
            @SuppressLint("InflateParams", "UseCompatLoadingForDrawables")
            override fun onSuccess(result: ForecastImageProduct?) {
                hbImg = result!!.result
                val arrayList = ArrayList<String>()
                // These keys are looked up in the result map, and their order is the page order. A
                // missing key becomes the string "null" through toString.
                arrayList.add("ER24-024")
                arrayList.add("ER24-048")
                arrayList.add("ER24-072")
                val imageViewList = ArrayList<ImageView>()
                val datas = ArrayList<String>()
                for (i in arrayList.indices) {
                    var imageView :ImageView?=ImageView(context)
                    //创建布局参数
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    //将布局参数应用到 ImageView 实例
                    imageView!!.layoutParams = layoutParams
                    imageView.adjustViewBounds=true
                    // Glide delivers the bitmap later, so the ImageView goes into the list now and
                    // is filled once loading completes.
                    Glide.with(context!!)
                        .asBitmap()
                        .load(hbImg!![arrayList[i]].toString())
                        .into(object : SimpleTarget<Bitmap>() {

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                // 获取原始宽度和高度
                                val originalWidth = resource?.width
                                val originalHeight = resource?.height
                                // 获取屏幕宽度
                                val screenWidth =
                                    Resources.getSystem().displayMetrics.widthPixels * 0.9
                                // 计算缩放比例
                                val aspectRatio = originalWidth!! / originalHeight!!.toFloat()
                                // 计算新的宽度和高度
                                val newWidth = (screenWidth).toInt()
                                val newHeight = (newWidth / aspectRatio).toInt()
                                // 缩放Bitmap
                                val scaledBitmap = resource.scale(newWidth, newHeight)
                                // 使用缩放后的Bitmap
                                // The image is a page of the pager, so it takes the pager's layout params.
                                val layoutParams = ViewPager.LayoutParams()
                                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                                // This replaces the MATCH_PARENT params set at creation, so the
                                // image stays at its scaled width and is centred horizontally.
                                imageView.layoutParams = layoutParams
                                imageView.setImageBitmap(scaledBitmap)
                            }
                        })
                    // This is set right away, before the bitmap arrives.
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageViewList.add(imageView)
                    datas.add(hbImg!![arrayList[i]].toString())
                }
                val adapter = ImgForecastAdapter(context, imageViewList, datas)
                view?.findViewById<ViewPager>(R.id.vp2)!!.adapter = adapter
                view?.findViewById<ViewPager>(R.id.vp2)!!
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // The page and the radio buttons are kept in step both ways. The child
                        // index in rg_hb must equal the page index, so the three keys above and
                        // the buttons must stay in the same order.
                        override fun onPageSelected(position: Int) {
                            requireView().findViewById<RadioGroup>(R.id.rg_hb).getChildAt(position)
                                ?.let {
                                    (it as RadioButton).isChecked = true
                                }

                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })
                view?.findViewById<RadioGroup>(R.id.rg_hb)!!
                    .setOnCheckedChangeListener { group, checkedId ->
                        val childAt = group?.findViewById<RadioButton>(checkedId)
                        requireView().findViewById<ViewPager>(R.id.vp2)
                            .setCurrentItem(group.indexOfChild(childAt), false)
                    }
                (view?.findViewById<RadioGroup>(R.id.rg_hb)!!
                    .getChildAt(0) as RadioButton).isChecked = true
            }
        })


        val call4 = RetrofitUtil.getService(ForecastService::class.java)
            .forecastPicture("420100", "ER24")
        Log.e("test", call4.request().url().toString())
        call4.enqueue(object : DefaultCallBack<List<WHForecastImageProduct>>() {
            @SuppressLint("InflateParams", "UseCompatLoadingForDrawables")
            override fun onSuccess(result: List<WHForecastImageProduct>?) {
                whImg = result
                // The list is sorted in place before the pages are built. whImg holds the same
                // list reference, so it also ends up in the sorted order.
                Collections.sort(result, WhSortComparator())
                val imageViewList = ArrayList<ImageView>()
                val datas = ArrayList<String>()
                result!!.forEachIndexed { index, _ ->
                    var imageView :ImageView?=ImageView(context)
                    //创建布局参数
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    //将布局参数应用到 ImageView 实例
                    imageView!!.layoutParams = layoutParams
                    imageView.adjustViewBounds=true
                    // The same URL is used both to load the image and as the adapter's data entry
                    // for this page.
                    val picUrl = "http://203.0.113.10:8082/api/forecast/forecastPicture/file?path="+result[index].filepath
                    Log.e("test", picUrl)
                    Glide.with(context!!)
                        .asBitmap()
                        .load(picUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                // 获取原始宽度和高度
                                val originalWidth = resource?.width
                                val originalHeight = resource?.height
                                // 获取屏幕宽度
                                val screenWidth =
                                    Resources.getSystem().displayMetrics.widthPixels * 0.9
                                // 计算缩放比例
                                val aspectRatio = originalWidth!! / originalHeight!!.toFloat()
                                // 计算新的宽度和高度
                                val newWidth = (screenWidth).toInt()
                                val newHeight = (newWidth / aspectRatio).toInt()
                                // 缩放Bitmap
                                val scaledBitmap = resource.scale(newWidth, newHeight)
                                // 使用缩放后的Bitmap
                                // The image is a page of the pager, so it takes the pager's layout params.
                                val layoutParams = ViewPager.LayoutParams()
                                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                                imageView.layoutParams = layoutParams
                                imageView.setImageBitmap(scaledBitmap)
                            }
                        })
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageViewList.add(imageView)
                    datas.add("http://203.0.113.10:8082/api/forecast/forecastPicture/file?path="+result[index].filepath)
                }
                val adapter = ImgForecastAdapter(context, imageViewList, datas)
                view?.findViewById<ViewPager>(R.id.vp3)!!.adapter = adapter
                view?.findViewById<ViewPager>(R.id.vp3)!!
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // This keeps rg_wh and vp3 in step by index, the same way as the
                        // provincial pager.
                        override fun onPageSelected(position: Int) {
                            requireView().findViewById<RadioGroup>(R.id.rg_wh).getChildAt(position)
                                ?.let {
                                    (it as RadioButton).isChecked = true
                                }

                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })
                view?.findViewById<RadioGroup>(R.id.rg_wh)!!
                    .setOnCheckedChangeListener { group, checkedId ->
                        val childAt = group?.findViewById<RadioButton>(checkedId)
                        requireView().findViewById<ViewPager>(R.id.vp3)
                            .setCurrentItem(group.indexOfChild(childAt), false)
                    }
                (view?.findViewById<RadioGroup>(R.id.rg_wh)!!
                    .getChildAt(0) as RadioButton).isChecked = true


            }
        })
        getForecastImageProduct()

        val call5 = Services.getMonitorService().getKeyInformation(lat, lon)
        Log.e("test", call5.request().url().toString())

        call5.enqueue(object : DefaultCallBack<KeyInformation>(context) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: KeyInformation?) {
                val staData = result!!.staData
                // Rainfall is shown with trailing zeros removed, wind in m/s as received, and the
                // maximum temperature through deleteZero.
                tv_pre_max_value!!.text =
                    Util.removeTrailingZeros(staData.pre24H.toDouble()).toString() + "mm"
                tv_wind_max_value!!.text = staData.windSInstMax.toString() + "m/s"
                tv_temp_max_value!!.text = Utils.deleteZero(staData.tempMax.toFloat()) + "℃"
                tv_pre_max_station!!.text = staData.pre24HPath
                tv_pre_max_town!!.text = staData.pre24HTown
                tv_wind_max_station!!.text = staData.windSinstMaxPath
                tv_wind_max_town!!.text = staData.windSinstMaxTown
                tv_temp_max_station!!.text = staData.tempMaxPath
                tv_temp_max_town!!.text = staData.tempMaxTown
            }
        })
        Log.e("test", call2.request().url().toString())

    }

    fun getForecastImageProduct() {

        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastImageProduct("000000")
        Log.e("test", call.request().url().toString())

        call.enqueue(object : DefaultCallBack<ForecastImageProduct>() {
            override fun onSuccess(result: ForecastImageProduct?) {
                // A null result throws here, and nothing is shown.
                chinaImg = result!!.result
                val imgUrl: MutableList<String> = ArrayList()
                // The insertion order here sets the page order in vp1. A missing key becomes the
                // text "null" and is still passed to Glide.
                imgUrl.add(chinaImg!!["ER24-024"].toString())   //24小时预报
                imgUrl.add(chinaImg!!["ER24-048"].toString())   //48小时预报
                imgUrl.add(chinaImg!!["ER24-072"].toString())   //72小时预报
                val mImageViews = arrayListOf<ImageView>()
                val mImageUrls = arrayListOf<String>()

                for (i in imgUrl.indices) {
                    // mContext must be initialized before the response arrives, or this throws.
                    val imageView = ImageView(mContext)
                    val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    imageView.layoutParams = params
                    imageView.adjustViewBounds = true

                    // Throws if the fragment has lost its context by the time the response
                    // arrives.
                    Glide.with(context!!).asBitmap().load(imgUrl[i]).into(ForecastBitmapTarget(this@WHFragmentNew, imageView))
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    mImageViews.add(imageView)
                    mImageUrls.add(imgUrl[i])
                }

                vp1!!.adapter = ImgForecastAdapter(context, mImageViews, mImageUrls)
                vp1!!.setOnPageChangeListener(ForecastPageChangeListener(this@WHFragmentNew))
                // The listener is set before the first button is checked, so the initial selection
                // goes through it.
                rg_china!!.setOnCheckedChangeListener(ForecastCheckedChangeListener(this@WHFragmentNew))
                (rg_china!!.getAllRadioButton(rg_china)[0] as RadioButton).isChecked = true
            }
        })
    }

    /***
     * 视频播放button点击监听器
     */
    inner class MyImageViewPlayerListener : PlayerAssistor.PlayerListener {
        override fun onLoadSuceess() {}
        override fun onSlide(index: Int) {}
        override fun onFrame(index: Int) {}
        override fun onFirst() {}
        override fun onPrev() {}
        override fun onStop() {
            // The play icon shows while stopped or paused, and the stop icon shows while playing.
            // This needs iv_play and a context to be present.
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_play))
        }

        override fun onLast() {}
        override fun onNext() {}
        override fun onPlay() {
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_stop_new))

        }

        override fun onPause() {
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_play))
        }
    }

    fun autoSplitText(tv: TextView): CharSequence {
        val rawText = tv.text.toString(); //原始文本
        val tvPaint: Paint = tv.paint; //paint，包含字体等信息
        // Width without padding. Before layout this can be zero or negative; then every character
        // lands on its own line through the lineWidth == chWidth check.
        val tvWidth = (tv.width - tv.paddingLeft - tv.paddingRight).toFloat(); //控件可用宽度

        //将原始文本按行拆分
        val rawTextLines = rawText.replace("\r".toRegex(), "").split("\n").toTypedArray()
        val sbNewText = StringBuilder()
        for (rawTextLine in rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine)
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                var lineWidth = 0f
                var cnt = 0
                while (cnt != rawTextLine.length) {
                    val ch = rawTextLine[cnt]
                    val chWidth = tvPaint.measureText(ch.toString())
                    lineWidth += chWidth
                    // a character wider than the whole line still goes on its own line
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch)
                    } else {
                        sbNewText.append("\n")
                        lineWidth = 0f
                        // Stepping back here cancels the ++cnt below, so the character that
                        // overflowed is measured again at the start of the new line.
                        --cnt
                    }
                    ++cnt
                }
            }
            sbNewText.append("\n")
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Every source line got a trailing "\n" above. The last one is dropped unless the raw
            // text itself ended with a newline. For example, "ab" that fits becomes "ab\n" and is
            // trimmed back to "ab".
            sbNewText.deleteCharAt(sbNewText.length - 1)
        }
        if (tv.text is Spanned) {
            var ss = tv.text as Spanned
            // The breaks are inserted into a copy of the original Spanned, so its spans are kept
            // instead of returning the plain StringBuilder.
            val ssb: SpannableStringBuilder = SpannableStringBuilder(ss)
            if (sbNewText.toString().contains("\n")) {
                var insetSize = 0
                for ((i, _) in sbNewText.toString().split("\n").withIndex()) {
                    if (i != sbNewText.toString().split("\n").size - 1) {
                        // The offset adds i to the running segment lengths to account for the
                        // newlines already inserted before this point.
                        insetSize += sbNewText.toString().split("\n")[i].length + i
                        ssb.insert(insetSize, "\n")
                    }
                }
            }
            ss = ssb
            return ss
        }
        return sbNewText
    }

    fun getWarnsNew(): List<MetroWarnReponse> {
        return warnsNew
    }

    /***
     * 预警列表赋值
     */
    fun addTopMap(warnList: MutableList<MetroWarnReponse>?) {
        val warnsTmp: MutableList<MetroWarnReponse> = arrayListOf()
        // warnsNew is cleared and refilled on every call, and getWarnsNew returns this same list.
        warnsNew.clear()
        // A null list throws here.
        for (warn in warnList!!) {
            warnsNew.add(warn)
        }
        if (warnList.size > 0) {
            val warnsFiltered: MutableList<MetroWarnReponse> = arrayListOf()
            if (warnsNew.isEmpty()) {
                rl_warn.visibility = View.GONE
                tv_warn_num.text = "（0条）"

                val drawable = resources.getDrawable(
                        if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark)
                no_warn.setImageDrawable(drawable)
                no_warn.visibility = View.VISIBLE
                rv_warn.visibility = View.GONE
                rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), 0)
            } else {
                no_warn.visibility = View.GONE
                rv_warn.visibility = View.VISIBLE
                rl_warn.visibility = View.VISIBLE
                tv_warn_num.text = "（" + warnsNew.size + "条）"
                rv_warn.adapter = WarnAdapter(mContext, warnsNew)
                // The bottom padding is 12dp only while the list is shown. The empty states use 0.
                rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt())
            }

        } else {
            val drawable = resources.getDrawable(
                    if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark)
            no_warn.setImageDrawable(drawable)
            no_warn.visibility = View.VISIBLE
            rv_warn.visibility = View.GONE
            tv_warn_num.text = "（0条）"
            rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), 0)

        }
    }

    private fun setHistory() {
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh_new
    }

    override fun onClick(v: View?) {

    }
}
