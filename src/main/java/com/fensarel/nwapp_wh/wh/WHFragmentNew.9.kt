package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.fensarel.nwapp_wh.MyApplication
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.base.PageResult
import com.fensarel.nwapp_wh.bean.tile.RadarResponse
import com.fensarel.nwapp_wh.bean.tile.SateResponse
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.TileService
import com.fensarel.nwapp_wh.util.ToastUtil
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WHFragmentNew : BaseFragment(), View.OnClickListener {
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var rl_bottom: View? = null
    private var chooose: View? = null
    private var choooseV: View? = null

    private var rl_main: RelativeLayout? = null
    private var rb1: RadioButton? = null
    private var rb2: RadioButton? = null
    private var rb3: RadioButton? = null
    private var rb_pre1: RadioButton? = null
    private var rb_pre2: RadioButton? = null
    private var rb_pre3: RadioButton? = null
    private var rb_pre4: RadioButton? = null
    private var rb_pre5:RadioButton? = null
    private var iv_image: ImageView? = null
    var rl_loading: RelativeLayout? = null
    private var mapview: MapView? = null
    private var play: ImageView? = null
    private var zantin: ImageView? = null
    var url: ArrayList<String>? = null
    var time: ArrayList<Long>? = null
    var length: Int = 0
    var failCount: Int = 0
    private var likai: TextView? = null
    private var jingGuan: TextView? = null
    private var zhouYuan: TextView? = null
    private var hongShan: TextView? = null
    private var jiangAn: TextView? = null
    private var jianHan: TextView? = null
    private var callback: Call<PageResult<RadarResponse>>? = null
    private var aMap: AMap? = null
    private var animation: Animation? = null

    private var tileService: TileService? = null
    private var sates: PageResult<SateResponse>? = null
    private var switch: Switch? = null
    private var addPolyline: MutableList<Polyline>? = null
    /**
     * Bounds in getRadarBound argument order: minLat 15, minLon 67, maxLat 55, maxLon 144, so
     * southwest corner (15, 67) and northeast corner (55, 144).
     */
    val china: FloatArray = floatArrayOf(15F, 67F, 55F, 144F)
    var gol: GroundOverlay? = null
    var bitmaps: MutableList<Bitmap?>? = null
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
    private var ll_button: LinearLayout? = null
    private var goUp_tv: TextView? = null

    private var countyPolylines:MutableList<Polyline>? = null

    var playerAssistor: PlayerAssistor? = null

    private var stateRG: RadioGroup? = null

    override fun CreateUI() {
        initView()
        likai!!.setTextColor(Color.RED)
        jianHan!!.setTextColor(Color.RED)
    }

    override fun ProcessLogic() {
        lateinit var mapAll: IMapAll
        mapAll = MapAll(mapview).apply {
            setMapControlType(this, MapType.MAPBOX)
        }
        aMap = mapAll.getMap()
        MapUtil.initMap(aMap!!)


        ImmersionBar.with(this)
            .statusBarView(statusBarView)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()

        setListnenment()
        setBottomCallBack()
        playerAssistor = PlayerAssistor(iv_image)
        requestRadar()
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

    private var imgPosition = 0 //进度条位置

    private var loadImgIndex = 0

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
                        extracted(url!!, time!!, radarResponses)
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
        }.start()
    }

    private fun extracted(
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
                // The null slot is added before the load starts, so set(i) always finds an
                // existing index, even if Glide delivers a cached bitmap at once.
                bitmaps!!.add(null)
                // Slot i takes entry length-1-i, so the response order is reversed: with length
                // 10, slot 0 holds entry 9 and slot 9 holds entry 0.
                Log.e("test", "ImageUrl: " + content[(length - 1) - i])
                Glide.with(context!!).asBitmap().load(content[(length - 1) - i])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // A slot stays null until its image arrives; a load that never
                            // succeeds leaves it null.
                            bitmaps?.set(i, resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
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
                            bitmaps?.set(bitmapIndex, resource)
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
}
