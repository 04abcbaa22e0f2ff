package com.fensarel.nwapp_wh.wh

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.graphics.scale
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.ImgForecastAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.ForecastImageProduct
import com.fensarel.nwapp_wh.bean.live.CurrentWeather
import com.fensarel.nwapp_wh.bean.live.Main
import com.fensarel.nwapp_wh.bean.live.Message as LiveMessage
import com.fensarel.nwapp_wh.bean.live.Weather
import com.fensarel.nwapp_wh.bean.live.Wind
import com.fensarel.nwapp_wh.bean.response.KeyInformation
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.citymanager.CityManageNew
import com.fensarel.nwapp_wh.event.WeatherEvent
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.net.api.WHForecastImageProduct
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.Util
import com.fensarel.nwapp_wh.util.Utils
import com.fensarel.nwapp_wh.util.WeatherUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.io.IOException
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date

class WHFragmentNew : BaseFragment(), View.OnClickListener{
    private var userStaInfo: String? = null
    var tvTimeNew: TextView? = null
    var mContext: Context? = null
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var tvWeather: TextView? = null
    var ivWeather: ImageView? = null
    var temp: TextView? = null
    var tvHumDesc: TextView? = null
    var tvPublishTime: TextView? = null

    var tvPress: TextView? = null
    var vis: TextView? = null
    var tv_wind: TextView? = null
    private var wind: TextView? = null
    var winD: TextView? = null

    var currentWeather: CurrentWeather? = null
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null
    var ll_vis: LinearLayout? = null
    var rl_today: RadiusLinearLayout? = null

    var hbImg: Map<String, String>? = null

    private var indexStyle = 0
    var length = 0
    var no_warn: ImageView? = null
    var rv_warn: RecyclerView? = null
    var tv_warn_num: TextView? = null
    var tv_pre_max_station: TextView? = null
    var tv_pre_max_town: TextView? = null
    var tv_pre_max_value: TextView? = null
    var tv_temp_max_station: TextView? = null
    var tv_temp_max_town: TextView? = null
    var tv_temp_max_value: TextView? = null
    var tv_wind_max_station: TextView? = null
    var tv_wind_max_town: TextView? = null
    var tv_wind_max_value: TextView? = null
    private var url: ArrayList<String>? = null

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

                    // Values of 9999 or more, or -999 or less, are treated as no rain and end up
                    // shown as "无".
                    if (precipitation >= 9999 || precipitation <= -999) {
                        precipitation = 0f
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
                    if (!TextUtils.isEmpty(code)) {
                        if (context != null) {
                            context?.apply {
                                // The weather code must be an integer string at this point,
                                // because it is converted with toInt.
                                Glide.with(this)
                                    .load(
                                        WeatherUtils.cvtWeatherCode2Icon(
                                            code!!.toInt(),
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
                    val windDirection = Utils.getWindDirection(windDir)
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
                                val layoutParams =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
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
                                val layoutParams =
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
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

}
