package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.response.StatisticData
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.MonitorService
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor

class WHFragmentNew : BaseFragment(), View.OnClickListener {
    var length = 0
    var progress = 0
    var checkIndex = 0
    var checkPreIndex = 0
    private var aMap: AMap? = null
    private val polygonImgs = mutableListOf<Polygon>()
    /**
     * These three lists run in parallel and are indexed by checkPreIndex, e.g. index 1 sends
     * "15:00", "3H" and "SUM3H" together.
     */
    val preTimeName = listOf("18:00", "15:00", "12:00", "06:00", "09:00")
    val preHour = listOf("1H", "3H", "6H", "24H", "12H")
    val preMethod = listOf("ADD1H", "SUM3H", "SUM6H", "SUM24H", "SUM12H")
    private var iv_play: ImageView? = null

    private var ll_radar_color: LinearLayout? = null
    private var ll_radar_time: LinearLayout? = null
    private var iv_station: ImageView? = null
    private var ll_station: LinearLayout? = null
    private var iv_image: ImageView? = null
    private var rl_loading: RelativeLayout? = null
    private var tv_radar_time: TextView? = null
    private var rg_type: RadioGroup? = null
    private var ll_button: LinearLayout? = null
    private var ll_sate_time: LinearLayout? = null
    private var rg_hour: RadioGroup? = null
    var bitmaps: MutableList<Bitmap>? = null //存储位图
    private var url: ArrayList<String>? = null
    var animation: Animation? = null
    private var markerOverlay: ClusterOverlay<*>? = null
    private var polygonImg: Polygon? = null
    private var gol: GroundOverlay? = null
    var playerAssistor: PlayerAssistor? = null
    var dataList: List<StatisticData.StationDataList>? = null
    var showStation = false
    private fun onPlayClick(view: View?) {
        Log.e("test", "iv_play$progress")
        if (playerAssistor == null) {
            return
        }
        if (playerAssistor!!.isPlaying) {
            playerAssistor!!.pause()
        } else {
            // When the last frame is showing, playback rewinds to the first frame before playing.
            // This assumes bitmaps is non-null whenever playerAssistor exists.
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
                getTv_radar_time()!!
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
                            AutoStationUtil.getZindex(fillColor)
                            polygonOptions.zIndex(9f)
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
}
