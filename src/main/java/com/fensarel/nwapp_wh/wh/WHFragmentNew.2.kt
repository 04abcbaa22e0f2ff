package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup
import com.fensarel.nwapp_wh.view.NoticeViewWH
import com.fensarel.nwapp_wh.view.Today24HourView
import org.greenrobot.eventbus.EventBus

/**
 * Fragment that holds its views and map objects as nullable fields, so every access has to cope
 * with null before the views are bound or after they are released.
 */
class WHFragmentNew : BaseFragment(), View.OnClickListener {
    var mContext: Context? = null

    var aMap: AMap? = null
    var detail: RadiusLinearLayout? = null
    var station_name: TextView? = null
    var wind_24: TextView? = null
    var vis: TextView? = null
    var min_temp: TextView? = null
    var max_temp: TextView? = null
    var pre: TextView? = null
    var winD: TextView? = null
    var publish_time: TextView? = null
    var press: TextView? = null
    var rl_warn: RadiusLinearLayout? = null
    var rl_live: RadiusLinearLayout? = null
    var tv_wind: TextView? = null
    var tv_vis: TextView? = null
    var tv_hum: TextView? = null
    var tv_history: LinearLayout? = null
    var rg_hour: RadioGroup? = null
    var hour_view: Today24HourView? = null
    var tv_sate_time: TextView? = null
    var tv_radar_time: TextView? = null
    var iv_image: ImageView? = null
    var ll_sate_time: LinearLayout? = null
    var ll_radar_time: LinearLayout? = null
    var rg_type: RadioGroup? = null
    var rg_china: MultiLineRadioGroup? = null
    var iv_1: ImageView? = null
    var iv_2: ImageView? = null
    var iv_3: ImageView? = null
    var iv_sun_start: ImageView? = null
    var iv_sun_end: ImageView? = null
    var tv_1: TextView? = null
    var tv_2: TextView? = null
    var tv_3: TextView? = null
    var tv_4: TextView? = null
    var tv_5: TextView? = null
    var tv_6: TextView? = null
    var sun_start: TextView? = null
    var sun_end: TextView? = null
    var currentWeather: CurrentWeather? = null
    var ll_station: LinearLayout? = null
    var ll_max_pre: LinearLayout? = null
    var ll_max_temp: LinearLayout? = null
    var ll_max_wind: LinearLayout? = null
    var tv_pre_max_town: TextView? = null
    var tv_pre_max_station: TextView? = null
    var tv_pre_max_value: TextView? = null
    var tv_temp_max_town: TextView? = null
    var tv_temp_max_station: TextView? = null
    var tv_temp_max_value: TextView? = null
    var tv_wind_max_town: TextView? = null
    var tv_wind_max_station: TextView? = null
    var tv_wind_max_value: TextView? = null
    /**
     * Starts false; any code reading it before a mode is chosen sees this default.
     */
    var modeStatus: Boolean = false
    var menu_ll: RadiusLinearLayout? = null
    var style_mode: ImageView? = null
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var iv_left: ImageView? = null
    var iv_right: ImageView? = null
    var sv: NestedScrollView? = null
    var llHead: LinearLayout? = null
    var ll_notice: RadiusLinearLayout? = null
    var ll_notice1: RadiusLinearLayout? = null
    var divider: ImageView? = null
    var warnView1: NoticeViewWH? = null
    var user_detail: ImageView? = null
    var check_mode: ImageView? = null
    var ll_button: LinearLayout? = null
    var rl_today: RadiusLinearLayout? = null
    var no_warn: ImageView? = null
    var rvMenu: RecyclerView? = null
    var v_autostation: View? = null
    var rl_map: RelativeLayout? = null
    var iv_station: ImageView? = null
    var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    var iv_play: ImageView? = null
    var ll_vis: LinearLayout? = null
    var tv_wind_max: TextView? = null
    var tv_pre_max: TextView? = null
    var tv_temp_max: TextView? = null
    var mMapView: MapView? = null
    /**
     * Stays null until a client is built, so calls on it must be null-safe.
     */
    var mLocationClient: AMapLocationClient? = null
    var option: AMapLocationClientOption? = null
    var tvTemp: TextView? = null
    var tvMaxTemp: TextView? = null
    var tvPre: TextView? = null
    var rv_warn: RecyclerView? = null
    var tvWind24: TextView? = null
    var tvMinTemp: TextView? = null
    /**
     * Nullable and starts true, so a check must tell true apart from both false and null.
     */
    var lock: Boolean? = true
    var iv_lock: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // EventBus throws if the same subscriber registers twice, so each registration here needs
        // an unregister before the next onCreateView. Registering runs before the view exists, and
        // any sticky event is delivered at once, so handlers must tolerate null view fields.
        EventBus.getDefault().register(this)
        // The layout is built by BaseFragment; this override only adds the registration ahead of
        // it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
