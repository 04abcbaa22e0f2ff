package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Polygon
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.WHMainMenuAdapter
import com.fensarel.nwapp_wh.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.ProductNewResponse
import com.fensarel.nwapp_wh.bean.product.Product
import com.fensarel.nwapp_wh.bean.product.ProductResponse
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday
import com.fensarel.nwapp_wh.bean.response.LastServer
import com.fensarel.nwapp_wh.bean.response.StatisticData
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem
import com.fensarel.nwapp_wh.map.cluster.single.TextMarkerClusterOverlay
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.DocumentService
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.Utils
import com.fensarel.nwapp_wh.view.NoticeViewWH
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * Fragment that shows the emergency-response notice, the weather-service list and the station
 * value markers on the map, and checks runtime permissions.
 */
open class WHFragmentNew : BaseFragment(), View.OnClickListener {
    private val NET_SETTING_REQUEST_CODE = 10
    private var PERMISSON_REQUESTCODE = 1
    var onHidden = false
    var rv: RecyclerView? = null
    var ll_notice: RadiusLinearLayout? = null
    var ll_notice1: RadiusLinearLayout? = null
    private var modelList: List<ModelBean>? = null
    private var warnView1: NoticeViewWH? = null
    private var aMap: AMap? = null
    private var adapter: WHMainMenuAdapter? = null
    private var markerOverlay: ClusterOverlay<*>? = null
    private var dataList: List<StatisticData.StationDataList>? = null
    private var checkIndex = 0
    private var filter: IntentFilter? = null
    private var product: String? = null
    var weatherMessageAdapter: WeatherMessageAdapter? = null
    var data1: List<LastServer.Data>? = null
    var data2: List<HistoryMonthday.Data>? = null
    var url: ArrayList<String>? = null
    val data3 = ArrayList<Product>()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onHidden = hidden
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here so the event bus keeps no reference to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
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
    fun findDeniedPermissions(permissions: Array<List<String>>): Array<String> {
        val needRequestPermissonList: MutableList<String> = ArrayList()
        for (perm in permissions) {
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
        // -1 as a colour int is opaque white. Styles 0 and 1 get dark grey #333333 instead.
        var color = -1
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
                    var color = -1
                    if (style == 0 || style == 1) {
                        color = Color.parseColor("#333333")
                    }
                    weatherMessageAdapter = WeatherMessageAdapter(context, data1, style, modelList)
                    // Saves the current product key so that requestDataList stops flagging it as
                    // new. This is skipped while no key has been loaded.
                    weatherMessageAdapter!!.setOnClickListener {
                        if (!TextUtils.isEmpty(product)) {
                            SpUtil.setProduct(context, product)
                            adapter!!.isShow(false)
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

    private val polygonImgs: MutableList<Polygon> = ArrayList()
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
                        adapter!!.isShow(true)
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
}
