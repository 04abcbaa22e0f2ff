package com.fensarel.nwapp_wh.wh

import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.Utils
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.view.NoticeViewWH
import com.fensarel.nwapp_wh.view.RoundImageView
import com.fensarel.nwapp_wh.view.Today24HourView

open class WHFragmentNew : BaseFragment(), View.OnClickListener {

    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var iv_left: ImageView? = null
    private var station_name: TextView? = null
    private var iv_right: ImageView? = null
    private var divider: ImageView? = null
    private var tv_1: TextView? = null
    private var iv_1: ImageView? = null
    private var tv_2: TextView? = null
    private var tv_3: TextView? = null

    private var iv_2: ImageView? = null
    private var tv_4: TextView? = null
    private var tv_5: TextView? = null
    private var iv_3: ImageView? = null
    private var tv_6: TextView? = null
    private var rvMenu: RecyclerView? = null
    private var ll_bg: LinearLayout? = null
    private var iv_lock: ImageView? = null
    private var warnView1: NoticeViewWH? = null
    private var ll_max1: LinearLayout? = null
    private var ll_max2: LinearLayout? = null
    private var ll_radar_color: LinearLayout? = null
    private var rl_loading: RelativeLayout? = null
    private var rb1: RadioButton? = null
    private var rb2: RadioButton? = null
    private var rb3: RadioButton? = null
    private var rb_pre1: RadioButton? = null
    private var rb_pre2: RadioButton? = null
    private var rb_pre3: RadioButton? = null
    private var rb_pre4: RadioButton? = null
    private var rb_pre5: RadioButton? = null
    private var temp: TextView? = null
    private var tv_notic: ImageView? = null
    private var iv_weather_book: RoundImageView? = null
    private var book: LinearLayout? = null
    private var tv_trend: TextView? = null
    private var none_data_10d: TextView? = null
    private var tv_img_2: TextView? = null
    private var tv_img_4: TextView? = null
    private var tv_three: TextView? = null
    private var tv_img_3: TextView? = null
    private var tv_today: TextView? = null
    private var element1: TextView? = null
    private var element4: TextView? = null
    private var element5: TextView? = null
    private var tv_warn: TextView? = null
    private var tv_weather_message1: TextView? = null
    private var tv_live: TextView? = null
    private var tv_warn_num: TextView? = null
    private var tvAddress: TextView? = null
    private var tvHumDesc: TextView? = null
    private var wind: TextView? = null
    private var tvPress: TextView? = null
    private var tvPublishTime: TextView? = null
    private var tvTimeNew: TextView? = null
    private var tvWeather: TextView? = null
    private var ivWeather: ImageView? = null
    private var rv: RecyclerView? = null
    private var data_10d: RadiusLinearLayout? = null
    private var data_img1: RadiusLinearLayout? = null
    private var data_img2: RadiusLinearLayout? = null
    private var data_img: RadiusLinearLayout? = null
    private var data_img3: RadiusLinearLayout? = null
    private var data_history: RadiusLinearLayout? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var ll_notice: RadiusLinearLayout? = null
    private var ll_notice1: RadiusLinearLayout? = null
    private var rl_today: RadiusLinearLayout? = null
    private var detail: RadiusLinearLayout? = null
    private var rl_warn: RadiusLinearLayout? = null
    private var rl_live: RadiusLinearLayout? = null
    private var check_mode: ImageView? = null
    private var user_detail: ImageView? = null
    private var rv_warn: RecyclerView? = null
    private var style_mode: ImageView? = null
    private var iv_station: ImageView? = null
    private var iv_play: ImageView? = null
    private var ll_station: LinearLayout? = null
    private var no_warn: ImageView? = null
    private var tvPre: TextView? = null
    private var tvWind24: TextView? = null
    private var tvMaxTemp: TextView? = null
    private var tvMinTemp: TextView? = null
    private var llHead: LinearLayout? = null
    private var tvTemp: TextView? = null
    private var tv_hum: TextView? = null
    private var tv_wind: TextView? = null
    private var tv_vis: TextView? = null
    private var vis: TextView? = null
    private var ll_vis: LinearLayout? = null
    private var press: TextView? = null
    private var publish_time: TextView? = null
    private var pre: TextView? = null
    private var wind_24: TextView? = null
    private var winD: TextView? = null
    private var max_temp: TextView? = null
    private var min_temp: TextView? = null
    private var sun_start: TextView? = null
    private var sun_end: TextView? = null
    private var iv_sun_start: ImageView? = null
    private var iv_sun_end: ImageView? = null
    private var iv_image: ImageView? = null
    private var hour_view: Today24HourView? = null
    private var tv_history: LinearLayout? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    private var tv_pre_max: TextView? = null
    private var tv_pre_max_value: TextView? = null
    private var tv_pre_max_station: TextView? = null
    private var tv_pre_max_town: TextView? = null
    private var tv_wind_max: TextView? = null
    private var tv_wind_max_value: TextView? = null
    private var tv_wind_max_station: TextView? = null
    private var tv_wind_max_town: TextView? = null
    private var tv_temp_max: TextView? = null
    private var tv_temp_max_value: TextView? = null
    private var tv_temp_max_station: TextView? = null
    private var tv_temp_max_town: TextView? = null
    private var ll_max_pre: LinearLayout? = null
    private var ll_max_wind: LinearLayout? = null
    private var ll_max_temp: LinearLayout? = null
    private var rg_type: RadioGroup? = null
    private var rg_hour: RadioGroup? = null
    private var v_autostation: View? = null
    private var checkIndex: Int = 0
    private var checkPreIndex: Int = 0
    private var indexStyle: Int = 0
    private var lock: Boolean? = true

    override fun initView() {
        super.initView()
        swiperefreshlayout = `$`(R.id.swiperefreshlayout) as SwipeRefreshLayout?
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
        ll_bg = `$`(R.id.ll_bg) as LinearLayout?
        iv_lock = `$`(R.id.iv_lock) as ImageView?
        warnView1 = `$`(R.id.warn_view1) as NoticeViewWH?
        ll_max1 = `$`(R.id.ll_max1) as LinearLayout?
        ll_max2 = `$`(R.id.ll_max2) as LinearLayout?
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

        temp = `$`(R.id.temp) as TextView?
        tv_notic = `$`(R.id.tv_notic) as ImageView?
        iv_weather_book = `$`(R.id.iv_weather_book) as RoundImageView?
        book = `$`(R.id.book) as LinearLayout?
        tv_trend = `$`(R.id.tv_trend) as TextView?
        none_data_10d = `$`(R.id.none_data_10d) as TextView?
        tv_img_2 = `$`(R.id.tv_img_2) as TextView?
        tv_img_4 = `$`(R.id.tv_img_4) as TextView?
        tv_three = `$`(R.id.tv_three) as TextView?
        tv_img_3 = `$`(R.id.tv_img_3) as TextView?
        tv_today = `$`(R.id.tv_today) as TextView?
        element1 = `$`(R.id.element1) as TextView?
        element4 = `$`(R.id.element4) as TextView?
        element5 = `$`(R.id.element5) as TextView?
        tv_warn = `$`(R.id.tv_warn) as TextView?
        tv_weather_message1 = `$`(R.id.tv_weather_message1) as TextView?
        tv_live = `$`(R.id.tv_live) as TextView?
        tv_warn_num = `$`(R.id.tv_warn_num) as TextView?
        tvAddress = `$`(R.id.address) as TextView?
        tvHumDesc = `$`(R.id.tv_hum_desc) as TextView?
        wind = `$`(R.id.wind) as TextView?
        tvPress = `$`(R.id.tv_press) as TextView?
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView?
        tvTimeNew = `$`(R.id.tv_time_new) as TextView?
        tvWeather = `$`(R.id.tv_weather) as TextView?
        ivWeather = `$`(R.id.iv_weather) as ImageView?
        rv = `$`(R.id.rv) as RecyclerView?
        rv!!.layoutManager = LinearLayoutManager(context)

        data_10d = `$`(R.id.data_10d) as RadiusLinearLayout?
        data_img1 = `$`(R.id.data_img1) as RadiusLinearLayout?
        data_img2 = `$`(R.id.data_img2) as RadiusLinearLayout?
        data_img = `$`(R.id.data_img) as RadiusLinearLayout?

        data_img3 = `$`(R.id.data_img3) as RadiusLinearLayout?
        data_history = `$`(R.id.data_history) as RadiusLinearLayout?
        menu_ll = `$`(R.id.menu_ll) as RadiusLinearLayout?
        ll_notice = `$`(R.id.ll_notice) as RadiusLinearLayout?
        ll_notice1 = `$`(R.id.ll_notice1) as RadiusLinearLayout?
        rl_today = `$`(R.id.rl_today) as RadiusLinearLayout?
        detail = `$`(R.id.detail) as RadiusLinearLayout?
        rl_warn = `$`(R.id.rl_warn) as RadiusLinearLayout?
        rl_live = `$`(R.id.rl_live) as RadiusLinearLayout?
        check_mode = `$`(R.id.check_mode) as ImageView?

        user_detail = `$`(R.id.user_detail) as ImageView?

        rv_warn = `$`(R.id.rv_warn) as RecyclerView?
        style_mode = `$`(R.id.style_mode) as ImageView?
        iv_station = `$`(R.id.iv_station) as ImageView?
        iv_play = `$`(R.id.iv_play) as ImageView?
        ll_station = `$`(R.id.ll_station) as LinearLayout?
        no_warn = `$`(R.id.no_warn) as ImageView?

        tvPre = `$`(R.id.tv_pre) as TextView?
        tvWind24 = `$`(R.id.tv_wind_24) as TextView?
        tvMaxTemp = `$`(R.id.tv_max_temp) as TextView?
        tvMinTemp = `$`(R.id.tv_min_temp) as TextView?
        llHead = `$`(R.id.head) as LinearLayout?
        tvTemp = `$`(R.id.tv_temp) as TextView?
        tv_hum = `$`(R.id.tv_hum) as TextView?
        tv_wind = `$`(R.id.tv_wind) as TextView?
        tv_vis = `$`(R.id.tv_vis) as TextView?
        vis = `$`(R.id.vis) as TextView?
        ll_vis = `$`(R.id.ll_vis) as LinearLayout?
        press = `$`(R.id.press) as TextView?
        publish_time = `$`(R.id.publish_time) as TextView?
        pre = `$`(R.id.pre) as TextView?
        wind_24 = `$`(R.id.wind_24) as TextView?
        winD = `$`(R.id.wind) as TextView?
        max_temp = `$`(R.id.max_temp) as TextView?
        min_temp = `$`(R.id.min_temp) as TextView?
        sun_start = `$`(R.id.sun_start) as TextView?
        sun_end = `$`(R.id.sun_end) as TextView?
        iv_sun_start = `$`(R.id.iv_sun_start) as ImageView?
        iv_sun_end = `$`(R.id.iv_sun_end) as ImageView?
        iv_image = `$`(R.id.iv_image) as ImageView?
        hour_view = `$`(R.id.hour_view) as Today24HourView?
        tv_history = `$`(R.id.tv_history) as LinearLayout?
        indexHorizontalScrollView = `$`(R.id.indexHorizontalScrollView) as IndexHorizontalScrollView?
        tv_pre_max = `$`(R.id.tv_pre_max) as TextView?
        tv_pre_max_value = `$`(R.id.tv_pre_max_value) as TextView?
        tv_pre_max_station = `$`(R.id.tv_pre_max_station) as TextView?
        tv_pre_max_town = `$`(R.id.tv_pre_max_town) as TextView?
        tv_wind_max = `$`(R.id.tv_wind_max) as TextView?
        tv_wind_max_value = `$`(R.id.tv_wind_max_value) as TextView?
        tv_wind_max_station = `$`(R.id.tv_wind_max_station) as TextView?
        tv_wind_max_town = `$`(R.id.tv_wind_max_town) as TextView?
        tv_temp_max = `$`(R.id.tv_temp_max) as TextView?
        tv_temp_max_value = `$`(R.id.tv_temp_max_value) as TextView?
        tv_temp_max_station = `$`(R.id.tv_temp_max_station) as TextView?
        tv_temp_max_town = `$`(R.id.tv_temp_max_town) as TextView?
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
        iv_play!!.setOnClickListener { if (playPre) {
            playPre=false
            iv_play!!.setImageResource(R.mipmap.play_pre_wh)
            iv_image!!.visibility = View.VISIBLE
            map.setOnMapLoadedListener(com.amap.api.maps.AMap.OnMapLoadedListener {
                map.showBuildings(true)
                map.isTrafficEnabled = true
            })
        }else{
            playPre=true
            iv_play!!.setImageResource(R.mipmap.stop_pre_wh)
            iv_image!!.visibility = View.GONE
            aMap.setOnMapLoadedListener(object : com.amap.api.maps.AMap.OnMapLoadedListener{
                override fun onMapLoaded() {
                    play(index= 0)
                }

            })
        } }
        ll_station!!.setOnClickListener {
            if(isOpenPre) {
                isOpenPre = false
                isContour = false
                map.mapType = com.amap.api.maps.AMap.MAP_TYPE_NORMAL
                ll_station!!.setBackgroundResource(R.drawable.background_item1)
                ll_radar_color!!.visibility = View.GONE
                ll_bg!!.visibility = View.GONE
            }else{
                isOpenPre = true
                ll_station!!.setBackgroundResource(R.drawable.background_item2)
                ll_radar_color!!.visibility = View.VISIBLE
            }
        }
    }

    fun openUserCenter(){
        val intent = Intent(
            context,
            WHUserCenterActivity::class.java
        )
        startActivity(intent)
    }

}
