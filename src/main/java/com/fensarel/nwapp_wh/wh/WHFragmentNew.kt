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

class WHFragmentNew : BaseFragment(), View.OnClickListener {

    private var mMapView: MapView? = null
    var bitmaps: List<Bitmap>? = null
    private var aMap: AMap? = null
    // 菜单栏填充器
    private var adapter: WHMainMenuAdapter? = null
    private var mUiSettings //定义一个UiSettings对象
            : UiSettings? = null
    var rv: RecyclerView? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    // 文字预警
    private var warnView1: NoticeViewWH? = null
    //地图二三级菜单
    private var v_autostation: View? = null
    var rb1: RadioButton? = null
    var rb2: RadioButton? = null
    var rb3: RadioButton? = null
    private var station_name: TextView? = null
    var tv_live: TextView? = null
    var ll_bg: LinearLayout? = null
    private var tv_temp_max: TextView? = null
    private var tv_wind_max: TextView? = null
    private var tv_pre_max: TextView? = null
    private var tv_temp_max_value: TextView? = null
    private var tv_temp_max_station: TextView? = null
    private var tv_temp_max_town: TextView? = null
    private var tv_wind_max_value: TextView? = null
    private var tv_wind_max_station: TextView? = null
    private var tv_wind_max_town: TextView? = null
    private var tv_pre_max_value: TextView? = null
    private var tv_pre_max_station: TextView? = null
    private var tv_pre_max_town: TextView? = null
    /**
     * Both maps start null, so callers must check before reading.
     */
    private var hbImg: MutableMap<String, String>? = null
    private var chinaImg: MutableMap<String, String>? = null
    private var detail: RadiusLinearLayout? = null
    private var ll_max_temp: LinearLayout? = null
    private var ll_max_wind: LinearLayout? = null
    private var ll_max_pre: LinearLayout? = null
    private var filter: IntentFilter? = null
    /**
     * Both indices start at 0, the first choice.
     */
    private var checkIndex = 0
    private var checkPreIndex = 0
    private var pre: TextView? = null
    private var tv_wind: TextView? = null
    private var vis: TextView? = null
    private var press: TextView? = null
    private var winD: TextView? = null
    private var iv_image: ImageView? = null
    private var iv_1: ImageView? = null
    private var iv_2: ImageView? = null
    private var iv_3: ImageView? = null
    private var mLocationClient //定位
            : AMapLocationClient? = null
    private var option: AMapLocationClientOption? = null
    /**
     * A Retrofit Call can be executed only once, so each new request needs a fresh Call assigned
     * here.
     */
    public var callback: Call<PageResult<RadarResponse>>? = null
    private var tileService: TileService? = null
    private var data2: MutableList<HistoryMonthday.Data>? = null
    private var userStaInfo: String? = null
    private var check_mode //右侧地图模式
            : ImageView? = null
    private var style_mode //右侧地图类型
            : ImageView? = null
    private var user_detail //右侧用户信息
            : ImageView? = null
    var rg_type: RadioGroup? = null
    var rg_hour: RadioGroup? = null
    private var rg_china: MultiLineRadioGroup? = null
    private var rv_warn //预警
            : RecyclerView? = null

    //首页天气显示
    private var tvTemp: TextView? = null
    private var tvMaxTemp: TextView? = null
    private var tvMinTemp: TextView? = null
    private var max_temp: TextView? = null
    private var min_temp: TextView? = null
    private var wind_24: TextView? = null
    private var tvWind24: TextView? = null
    private var llHead: LinearLayout? = null
    private var tvPre: TextView? = null
    private var divider: ImageView? = null
    private var rvMenu: RecyclerView? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var tv_1: TextView? = null
    private var tv_2: TextView? = null
    private var tv_3: TextView? = null
    private var tv_4: TextView? = null
    private var tv_5: TextView? = null
    private var tv_6: TextView? = null
    private var tv_hum: TextView? = null
    private var tv_vis: TextView? = null
    private var ll_station: LinearLayout? = null
    private var iv_station: ImageView? = null
    private var ll_vis: LinearLayout? = null
    var data_10d //10d
            : RadiusLinearLayout? = null
    var data_history: RadiusLinearLayout? = null
    private var ll_button //RadioButton
            : LinearLayout? = null
    private var rl_live //实况det
            : RadiusLinearLayout? = null
    var data_img //10d-图片
            : RadiusLinearLayout? = null
    //日出日落
    private var iv_sun_start: ImageView? = null
    private var iv_sun_end: ImageView? = null
    private var sun_start: TextView? = null
    private var sun_end: TextView? = null
    var tv_notic: ImageView? = null

    var iv_weather_book: RoundImageView? = null
    var tv_img_4: TextView? = null
    var tv_img_3: TextView? = null
    var tv_img_2: TextView? = null
    var book: LinearLayout? = null
    var data_img1: RadiusLinearLayout? = null
    var data_img2: RadiusLinearLayout? = null
    var data_img3: RadiusLinearLayout? = null

    var ll_notice1: RadiusLinearLayout? = null

    private var ll_notice: RadiusLinearLayout? = null
    private var indexStyle = 0
    private var rl_today: RadiusLinearLayout? = null
    private var rl_warn: RadiusLinearLayout? = null
    var tvPublishTime: TextView? = null
    private var publish_time: TextView? = null
    var tvTimeNew: TextView? = null
    var tvAddress: TextView? = null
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
    private var currentWeather: CurrentWeather? = null
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null
    var tvWeather: TextView? = null
    private var iv_play //停止播放
            : ImageView? = null
    private var iv_left //播放加速
            : ImageView? = null
    private var iv_right //减速
            : ImageView? = null
    private var sates: PageResult<SateResponse>? = null
    private var tv_sate_time: TextView? = null
    private var ll_sate_time: LinearLayout? = null
    var ivWeather: ImageView? = null
    var tvHumDesc: TextView? = null
    private var weatherMessageAdapter: WeatherMessageAdapter? = null
    private var rl_map: RelativeLayout? = null
    private var dataList: List<StatisticData.StationDataList>? = null
    private var no_warn: ImageView? = null
    var rl_loading: RelativeLayout? = null
    /**
     * Null until filled; check for null before use.
     */
    private var time: ArrayList<Long>? = null
    var tv_trend //近三天走势图
            : TextView? = null
    private var iv_lock //锁
            : ImageView? = null
    private var data1: MutableList<LastServer.Data>? = null
    var wind: TextView? = null
    var temp: TextView? = null
    var rb_pre1: RadioButton? = null
    var rb_pre2: RadioButton? = null
    var rb_pre3: RadioButton? = null
    var rb_pre4: RadioButton? = null
    var rb_pre5: RadioButton? = null
    var tv_warn: TextView? = null
    var tv_warn_num: TextView? = null
    /**
     * Null until filled, like time.
     */
    private var url: ArrayList<String>? = null
    private var mContext: Context? = null
    private var ll_radar_time: LinearLayout? = null
    private var tv_radar_time: TextView? = null
    /**
     * Nullable Boolean, so there are three states. A check written as `lock == true` treats null
     * the same as false.
     */
    private var lock: Boolean? = true
    var tv_today: TextView? = null
    var tv_three: TextView? = null
    /**
     * Request codes must stay distinct from NET_SETTING_REQUEST_CODE, or results from the
     * permission request and the settings screen cannot be told apart.
     */
    private var PERMISSON_REQUESTCODE = 0

    //定位失败次数
    private var failCount = 0
    private val NET_SETTING_REQUEST_CODE = 1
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
    private var modeStatus = false
    // 是否在当前界面的flag
    private var onHidden = false
    private var polygonImg: Polygon? = null
    private var markerOverlay: ClusterOverlay<*>? = null
    private var animation: Animation? = null
    var playerAssistor: PlayerAssistor? = null
    var length = 0
    var progress = 0
    var promptDialog: LoadingViewTran? = null
    /**
     * Every message sent here must carry a String in obj, or the cast throws ClassCastException.
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * construction must happen on a thread that has one, normally the main thread.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            setMarqueeStr(msg.obj as String)
        }
    }

    private var hour_view: Today24HourView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    /**
     * Read by the same index as preHour and preMethod. This list and preMethod have six entries,
     * but preHour has five, so index 5 ("过去48小时降水") exists only here and in preMethod.
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    private val preTimeName = Arrays.asList(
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
    private val preHour = Arrays.asList("1", "3", "6", "12", "24")
    /**
     * Every period uses the same "SUM" entry, one per label in preTimeName.
     */
    private val preMethod = Arrays.asList("SUM", "SUM", "SUM", "SUM", "SUM", "SUM")

    /**
     * A fixed reference like warnsNew; polygons are added to and removed from this one list.
     */
    private val polygonImgs: MutableList<Polygon> = ArrayList()
    private var addPolyline: MutableList<Polyline>? = null
    private var countyPolylines: MutableList<Polyline>? = null
    /**
     * Starts as "" rather than null, so string use works before a city is known; a later
     * assignment may still set null.
     */
    private var cityName: String? = ""
    private var adCity: String? = ""
    var validWarnList: MutableList<MetroWarnReponse>? = null
    var warnList: MutableList<MetroWarnReponse>? = null
    /**
     * The list reference never changes; contents are replaced in place, so anything holding this
     * list sees updates.
     */
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()
    var tv_weather_message1: TextView? = null
    var ll_max1: LinearLayout? = null
    var ll_max2: LinearLayout? = null
    private var dayList: MutableList<ForecastDayWeather>? = null
    var none_data_10d: TextView? = null
    private var sv: NestedScrollView? = null
    var element4: TextView? = null
    var element5: TextView? = null
    /**
     * Stored as Long so it can be passed directly where a Long delay is expected.
     */
    val delayTime = 500.toLong()
    private var hourList: MutableList<HourGrid>? = null
    private var modelList: MutableList<ModelBean>? = null
    var tvPress: TextView? = null
    var element1: TextView? = null
    var tv_history: LinearLayout? = null
    private var product: String? = null
    private var whImg: MutableList<WHForecastImageProduct>? = null
    /**
     * A val fixed at true, so it never changes at runtime.
     */
    val isLoop = true
    /**
     * Stored as Long like delayTime.
     */
    val sleepTime = 1000.toLong()

    var hourGridMessage: HourGridMessage? = null

    private var showStation = false
    private var mDistrictSearch: DistrictSearch? = null
    // 全国范围经纬度
    private val china = floatArrayOf(15.0f, 70.0f, 55.0f, 140.0f)
    /**
     * Gives minute precision with no seconds, in the default locale and time zone.
     * SimpleDateFormat keeps state while formatting, so this shared instance must only be used
     * from one thread at a time.
     */
    private val sdf = SimpleDateFormat("yyyy年MM月dd日HH时mm分")
    private var adCode: String? = ""
    /**
     * Starts empty for the same reason; setMarqueeStr is fed from the handler above.
     */
    private var marqueeStr: String? = ""
}
