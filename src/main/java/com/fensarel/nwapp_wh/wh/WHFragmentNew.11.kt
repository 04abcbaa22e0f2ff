package com.fensarel.nwapp_wh.wh

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage
import com.fensarel.nwapp_wh.bean.forecast.MessageDay
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.net.api.WHForecastImageProduct
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_wh.view.Today24HourView
import com.fensarel.nwapp_wh.view.WeatherWHView

open class WHFragmentNew : BaseFragment(), View.OnClickListener {

	private var indexStyle = 0

	var whImg: List<WHForecastImageProduct>? = null
	var hbImg: Map<String, String>? = null
	private var currentWeather: CurrentWeather? = null
	private var dayList: List<ForecastDayWeather>? = null
	private var none_data_10d: TextView? = null

	var adCode: String = ""
	var cityName: String = ""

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

	var marqueeStr: String = ""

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
					view!!.findViewById<WeatherWHView>(R.id.rv_week_weather)!!.setData(dayList, getArr()[indexStyle])
					getNone_data_10d()!!.visibility = View.GONE
				} else {
					getNone_data_10d()!!.visibility = View.VISIBLE
				}
			}
		})
	}


	private var hourList: MutableList<HourGrid>? = null
	private var hour_view: Today24HourView? = null
	private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
	private var hourGridMessage: HourGridMessage? = null

	private var url: ArrayList<String>? = null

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
						if (getCurrentWeather() != null) {
							// the live observation time is shifted by 8 hours to match the forecast hour
							val liveTime = getCurrentWeather()!!.dt + 8L * 60L * 60L * 1000L
							// Both times are compared only to the hour, so 14:05 and 14:50 match,
							// and the first forecast hour then takes the live temperature and
							// weather code.
							if (DateUtils.format(bgTime, "yyyy-MM-dd HH") == DateUtils.format(liveTime, "yyyy-MM-dd HH")) {
								if (getCurrentWeather()!!.main != null) {
									hourGridFirst.temperature = "" + getCurrentWeather()!!.main.temperature
								}
								if (getCurrentWeather()!!.weather != null) {
									val weatherCode = getCurrentWeather()!!.weather.weatherCode
									if (!TextUtils.isEmpty(weatherCode)) {
										// toInt throws NumberFormatException if the live weather
										// code is not numeric.
										hourGridFirst.weatherCode = weatherCode!!.toInt()
									}
								}
							}
						}


						getHour_view()!!.setData(
							Color.parseColor("#00E0FF"),
							Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#696969" else "#CCCCCC"),
							Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#333333" else "#FFFFFF"),
							hourList
						)
						getIndexHorizontalScrollView()!!.invalidate()
						val timeNow = DateUtils.formatNow("yyyy-MM-dd")
						// Sunrise is requested for today's date, and only after a non-empty hourly
						// list has been drawn.
						Services.getMonitorService().getSunRise(lat, lon, timeNow).enqueue(SunRiseCallBack(this@WHFragmentNew))
					}
				}
			}
		})
	}
}
