package com.fensarel.nwapp_wh.wh

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.WHMainMenuAdapter
import com.fensarel.nwapp_wh.adapter.WarnAdapter
import com.fensarel.nwapp_wh.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday
import com.fensarel.nwapp_wh.bean.response.LastServer
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.view.NoticeViewWH
import com.fensarel.nwapp_wh.view.Today24HourView
import com.fensarel.nwapp_wh.view.WeatherWHView

/**
 * Home screen fragment that keeps four colour themes, indexed 0 to 3 by indexStyle, and recolours
 * its bound views when the theme changes.
 */
class WHFragmentNew : BaseFragment(), View.OnClickListener {
    private var warnView1: NoticeViewWH? = null

    private var weatherMessageAdapter: WeatherMessageAdapter? = null
    /**
     * Passed to addNotice as the third argument, after data2, on every theme change.
     */
    private var data1: MutableList<LastServer.Data>? = null
    /**
     * Passed to addNotice as the second argument, ahead of data1.
     */
    private var data2: MutableList<HistoryMonthday.Data>? = null

    /**
     * 24小时 雨雪
     */
    private var tvPre: TextView? = null

    /**
     * 24小时温度
     */
    private var tvMaxTemp: TextView? = null
    private var tvMinTemp: TextView? = null

    private var tvTemp: TextView? = null
    private var tvHumDesc: TextView? = null
    private var tvWeather: TextView? = null
    private var wind: TextView? = null
    private var vis: TextView? = null

    private var tvTimeNew: TextView? = null
    private var tv_hum: TextView? = null
    private var tv_wind: TextView? = null
    private var tv_vis: TextView? = null
    private var press: TextView? = null
    private var publish_time: TextView? = null
    private var pre: TextView? = null
    private var wind_24: TextView? = null
    private var max_temp: TextView? = null
    private var min_temp: TextView? = null

    /**
     * Theme index: 0 white, 1 sky blue, 2 dark blue, 3 black, going by the drawables each branch
     * loads. The switch keeps it in 0..3, it is stored through SpUtil, and it indexes arr, so arr
     * needs at least four entries.
     */
    private var indexStyle = 0
    private var llHead: LinearLayout? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var style_mode: ImageView? = null
    private var data_10d: RadiusLinearLayout? = null
    private var data_img1: RadiusLinearLayout? = null
    private var data_img2: RadiusLinearLayout? = null
    private var data_img: RadiusLinearLayout? = null
    private var data_img3: RadiusLinearLayout? = null
    private var data_history: RadiusLinearLayout? = null
    private var ll_notice: RadiusLinearLayout? = null
    private var ll_notice1: RadiusLinearLayout? = null
    private var rl_today: RadiusLinearLayout? = null
    private var rl_warn: RadiusLinearLayout? = null
    private var rl_live: RadiusLinearLayout? = null
    private var detail: RadiusLinearLayout? = null
    private var temp: TextView? = null
    private var tvAddress: TextView? = null
    private var no_warn: ImageView? = null
    private var ll_bg: LinearLayout? = null
    private var check_mode: ImageView? = null
    /**
     * Only picks the close or open variant of the check_mode icon; the theme switch reads it and
     * never changes it.
     */
    private var modeStatus: Boolean = false
    private var tv_trend: TextView? = null
    private var tv_warn: TextView? = null
    private var tv_weather_message1: TextView? = null
    private var tv_live: TextView? = null
    private var tv_warn_num: TextView? = null
    private var tvWind24: TextView? = null
    private var rv_warn: RecyclerView? = null
    private var user_detail: ImageView? = null
    private var tvPress: TextView? = null
    private var tvPublishTime: TextView? = null
    private var adapter: WHMainMenuAdapter? = null
    private var none_data_10d: TextView? = null
    private var tv_img_2: TextView? = null
    private var tv_img_3: TextView? = null
    private var tv_img_4: TextView? = null
    private var element1: TextView? = null
    private var element4: TextView? = null
    private var element5: TextView? = null
    private var tv_today: TextView? = null
    private var ll_max1: LinearLayout? = null
    private var ll_max2: LinearLayout? = null
    private var tv_three: TextView? = null
    private var tv_pre_max: TextView? = null
    private var tv_wind_max: TextView? = null
    private var tv_temp_max: TextView? = null
    private var tv_pre_max_station: TextView? = null
    private var tv_wind_max_station: TextView? = null
    private var tv_temp_max_station: TextView? = null
    private var tv_pre_max_town: TextView? = null
    private var tv_wind_max_town: TextView? = null
    private var tv_temp_max_town: TextView? = null
    private var iv_sun_start: ImageView? = null
    private var sun_start: TextView? = null
    private var iv_sun_end: ImageView? = null
    private var sun_end: TextView? = null

    private var tv_notic: ImageView? = null

    /**
     * Always the same list instance; every theme change wraps it in a new WarnAdapter instead of
     * recolouring the old one.
     */
    private val warnsNew: MutableList<MetroWarnReponse> = mutableListOf()
    /**
     * Can be null or empty; the theme switch redraws the week view only when it holds at least one
     * day.
     */
    private var dayList: MutableList<ForecastDayWeather>? = null
    /**
     * Handed to hour_view.setData as it stands, null included, on every theme change.
     */
    private var hourList: MutableList<HourGrid>? = null

    private var hour_view: Today24HourView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null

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
}
