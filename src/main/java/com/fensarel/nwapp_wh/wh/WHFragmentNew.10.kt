package com.fensarel.nwapp_wh.wh

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday
import com.fensarel.nwapp_wh.bean.response.LastServer
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.view.NoticeViewWH
import com.fensarel.nwapp_wh.view.Today24HourView

/**
 * Fragment that owns the home page views and recolours them all in setStyle, from the theme number
 * in indexStyle and the mode flag in modeStatus.
 */
class WHFragmentNew : BaseFragment(), View.OnClickListener {

    //变量
    private var indexStyle = 0
    /**
     * Read in setStyle only to pick the check_mode icon: true shows the theme's "close" icon,
     * false its "open" icon. Every theme has its own pair, so after changing this flag setStyle
     * has to run again before the icon updates.
     */
    private var modeStatus = false
    /**
     * Rebuilt on every setStyle call through addNotice, which gets the theme's text colour
     * together with data2 and data1.
     */
    private lateinit var warnView1: NoticeViewWH
    /**
     * May still be null when setStyle runs. It is passed to addNotice unchanged as the third
     * argument, after data2.
     */
    private var data1: MutableList<LastServer.Data>? = null
    /**
     * May still be null when setStyle runs. It is passed to addNotice as the second argument, so
     * the two lists are handed over in the order data2 and then data1, not data1 and then data2.
     */
    private var data2: MutableList<HistoryMonthday.Data>? = null

    //控件
    private lateinit var swiperefreshlayout: SwipeRefreshLayout
    private lateinit var tvAddress: TextView
    private lateinit var temp: TextView             //气温
    private lateinit var tvTemp: TextView
    private lateinit var tvHumDesc: TextView        //湿度描述
    private lateinit var wind: TextView             //风
    private lateinit var vis: TextView
    private lateinit var tvWind24: TextView
    private lateinit var tvPress : TextView
    private lateinit var tvPublishTime : TextView
    private lateinit var tvWeather : TextView
    private lateinit var publish_time : TextView
    private lateinit var tvPre: TextView
    private lateinit var tvMaxTemp: TextView
    private lateinit var tvMinTemp: TextView
    private lateinit var rl_today: RadiusLinearLayout
    private lateinit var tv_today: TextView
    private lateinit var hour_view: Today24HourView
    private lateinit var rl_warn: RadiusLinearLayout
    private lateinit var tv_warn: TextView
    private lateinit var tv_weather_message1: TextView
    private lateinit var rl_live: RadiusLinearLayout
    private lateinit var tv_live: TextView
    private lateinit var tv_warn_num: TextView
    private lateinit var detail: RadiusLinearLayout
    private lateinit var tv_trend: TextView
    private lateinit var data_10d: RadiusLinearLayout
    private lateinit var none_data_10d: TextView
    private lateinit var data_img1: RadiusLinearLayout
    private lateinit var tv_img_2: TextView
    private lateinit var data_img2 : RadiusLinearLayout
    private lateinit var tv_img_4: TextView
    private lateinit var ll_notice: RadiusLinearLayout
    private lateinit var data_img: RadiusLinearLayout
    private lateinit var tv_three: TextView
    private lateinit var ll_notice1: RadiusLinearLayout
    private lateinit var data_img3: RadiusLinearLayout
    private lateinit var tv_img_3: TextView
    private lateinit var data_history:RadiusLinearLayout
    private lateinit var menu_ll:RadiusLinearLayout

    private lateinit var element1 : TextView
    private lateinit var element4 : TextView
    private lateinit var element5 : TextView
    private lateinit var tvTimeNew : TextView           //时间
    private lateinit var tv_hum : TextView              //湿度
    private lateinit var tv_wind : TextView             //风
    private lateinit var tv_vis : TextView              //能见度
    private lateinit var press : TextView               //气压
    private lateinit var pre : TextView                 //降水
    private lateinit var wind_24 : TextView
    private lateinit var tv_pre_max : TextView          //降水大值
    private lateinit var tv_wind_max : TextView         //风速大值
    private lateinit var tv_temp_max : TextView         //温度大值
    private lateinit var tv_pre_max_station : TextView  //降水大值站点
    private lateinit var tv_wind_max_station : TextView //风速大值站点
    private lateinit var tv_temp_max_station : TextView //温度大值站点
    private lateinit var tv_pre_max_town : TextView     //降水大值乡镇
    private lateinit var tv_wind_max_town : TextView    //风速大值乡镇
    private lateinit var tv_temp_max_town : TextView    //温度大值乡镇
    private lateinit var ll_bg : LinearLayout           //背景
    private lateinit var check_mode : ImageView         //模式切换按钮
    private lateinit var user_detail : ImageView        //选着样式
    private lateinit var tv_notic : ImageView           //提示icon
    private lateinit var style_mode : ImageView         //样式
    private lateinit var indexHorizontalScrollView : IndexHorizontalScrollView //24小时预报
    private lateinit var sun_start : TextView           //日升
    private lateinit var sun_end : TextView             //日落
    private lateinit var iv_sun_start : ImageView       //日升 图标
    private lateinit var iv_sun_end : ImageView         //日落 图标
    private lateinit var max_temp : TextView            //最高温度
    private lateinit var min_temp : TextView            //最低温度
    private lateinit var llHead : LinearLayout          //信息展示头部
    private lateinit var ll_max1 : LinearLayout
    private lateinit var ll_max2 : LinearLayout

    /**
     * Stays null until it is assigned. Every setStyle branch hands it unchanged to
     * hour_view.setData, so the chart is rebuilt with whatever list is current whenever the theme
     * changes.
     */
    private var hourList : MutableList<HourGrid>? = null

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

}
