package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.WHMainMenuAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.UserService
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity
import com.fensarel.nwapp_wh.user.login.LoginActivity
import com.fensarel.nwapp_wh.user.message.MessageEvent
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.StartUtil
import com.fensarel.nwapp_wh.util.Utils
import com.fensarel.nwapp_wh.view.LoadingViewTran
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WHFragmentNew : BaseFragment(), View.OnClickListener {
    
    private var rvMenu: RecyclerView? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var sv: NestedScrollView? = null
    private var promptDialog: LoadingViewTran? = null
    
    private var modelList: MutableList<ModelBean>? = null
    
    private var tv_radar_time: TextView? = null
    private var ll_radar_time: LinearLayout? = null
    private var rg_china: MultiLineRadioGroup? = null
    private var tv_sate_time: TextView? = null
    private var ll_sate_time: LinearLayout? = null
    private var ll_button: LinearLayout? = null
    
    private var mContext: Context? = null
    private var filter: IntentFilter? = null
    private var adapter: WHMainMenuAdapter? = null
    
    private var userStaInfo: String? = null
    private var adCity: String? = ""
    private var PERMISSON_REQUESTCODE: Int = 0
    
    private var product: String? = null
    
    private var rl_map: RelativeLayout? = null
    private var v_autostation: View? = null
    private var mMapView: MapView? = null
    private var aMap: AMap? = null
    private var mUiSettings: UiSettings? = null
    
    
    var onHidden: Boolean = false
        private set
    
    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
   
        mContext = context
        promptDialog = LoadingViewTran(context)
        
        mMapView = `$`(R.id.mv_autostation) as MapView?
        v_autostation = `$`(R.id.v_autostation)
        
        rl_map = `$`(R.id.rl_map) as RelativeLayout?
        var mapWidth = DisplayUtil.getScreenWidth(context) * 1f - context!!.resources.getDimension(R.dimen.dp_48)
        var mapLp = rl_map!!.layoutParams
        mapLp.height = mapWidth.toInt()
        rl_map!!.layoutParams = mapLp
        sv = `$`(R.id.sv) as NestedScrollView?
        
        
        tv_radar_time = `$`(R.id.tv_radar_time) as TextView?
        ll_radar_time = `$`(R.id.ll_radar_time) as LinearLayout?
        
        rg_china = `$`(R.id.rg_china) as MultiLineRadioGroup?
        tv_sate_time = `$`(R.id.tv_sate_time) as TextView?
        ll_sate_time = `$`(R.id.ll_sate_time) as LinearLayout?
        ll_button = `$`(R.id.ll_button) as LinearLayout?
        
        mMapView!!.onCreate(arguments)
        if (aMap == null) {
            aMap = mMapView!!.getMap()
        }
        mUiSettings = aMap!!.uiSettings
        mUiSettings!!.setRotateGesturesEnabled(false)
        mUiSettings!!.setTiltGesturesEnabled(false)
        mUiSettings!!.setMyLocationButtonEnabled(false)
        mUiSettings!!.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        mUiSettings!!.setZoomControlsEnabled(false)
        mUiSettings!!.setCompassEnabled(false)
        
        aMap!!.setOnMapTouchListener { event->
            if (event.action == MotionEvent.ACTION_UP) {
                //抬起时，允许父布局重新拦截事件，恢复滚动
                sv!!.requestDisallowInterceptTouchEvent(false)
            } else {
                //其他情况，请求父布局不要拦截事件，由地图处理手势
                sv!!.requestDisallowInterceptTouchEvent(true)
            }
        }
        //jpush
        var jgID = JPushInterface.getRegistrationID(mContext)
        Log.e("test", "registrationID:" + jgID)
        if (SpUtil.isLogin(mContext) && (jgID != null && !TextUtils.isEmpty(jgID))) {
            val params = HashMap<String, String>()
            params["telephone"] = SpUtil.getUserName(mContext)
            params.put("mobileIdentity", Utils.getDeviceUuid(mContext))
            params["jgId"] = jgID
            params["appKey"] = "YOUR_JPUSH_APP_KEY"

            val entity = Gson().toJson(params)
            Log.e("test", entity)
            val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), entity)
            val call: Call<JSONObject> = RetrofitUtil.getService(UserService::class.java).updatePushInfo(requestBody)
            Log.e("test", call.request().url().toString())
            call.enqueue(object : Callback<JSONObject> {
                override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                }

                override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                }
            })
            Log.e("test", "registrationID:" + jgID)
        }
        
    }
    
    
    
    override fun initData() {
        swiperefreshlayout!!.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light)
        
        swiperefreshlayout!!.setOnRefreshListener {
            initLocation()
        }
        val model = SpUtil.getModel(context)
        modelList = ArrayList()
        if (!TextUtils.isEmpty(model)) {
            modelList = Gson().fromJson(model, object : TypeToken<MutableList<ModelBean>>() {}.type)
            Collections.sort(modelList, object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int {
                    return o2.count.compareTo(o1.count)
                }
            })
        } else {
            val str = """[{"children":[{"children":[],"icon":"/icon/SURF.png","id":61,"name":"实况监测","path":"dec_surf","pid":60,"sort":1},{"children":[],"icon":"/icon/rada.png","id":65,"name":"雷达","path":"dec_rada","pid":60,"sort":3},{"children":[],"icon":"/icon/SATE.png","id":66,"name":"卫星云图","path":"dec_sate","pid":60,"sort":4},{"children":[],"icon":"/icon/light.png","id":230,"name":"闪电定位","path":"light","pid":60,"sort":5}],"count":0,"id":60,"name":"实况监测","path":"dec_live","pid":0,"sort":1},{"children":[],"count":0,"id":602,"name":"预警信息","path":"dec_warn","pid":0,"sort":2},{"children":[{"children":[],"icon":"/icon/wuhan/tqyb/1.png","id":500,"name":"每日预报","path":"forecast3","pid":603,"sort":1},{"children":[],"icon":"/icon/gridforecast.png","id":499,"name":"格点预报","path":"gridforecast","pid":603,"sort":2}],"count":0,"icon":"","id":603,"name":"智能预报","path":"dec_forecast","pid":0,"sort":3},{"children":[{"children":[],"icon":"/icon/wuhan/jcfw/1.png","id":509,"name":"天气简报","path":"forecastsummary","pid":604,"sort":2},{"children":[],"icon":"/icon/dmimib.png","id":510,"name":"重大气象信息专报","path":"dec_dmimib","pid":604,"sort":3},{"children":[],"icon":"/icon/wuhan/jcfw/5.png","id":511,"name":"天气实况通报","path":"livereport","pid":604,"sort":4},{"children":[],"icon":"/icon/specialforecast.png","id":513,"name":"专题气象服务","path":"specialforecast","pid":604,"sort":6},{"children":[],"icon":"/icon/wuhan/jcfw/2.png","id":514,"name":"专项气象服务","path":"specialforecast1","pid":604,"sort":7}],"count":0,"id":604,"name":"决策服务","path":"dec_decision","pid":0,"sort":4},{"children":[],"count":0,"id":609,"name":"气象科普","path":"polularscience","pid":0,"sort":9}]"""
            modelList = Gson().fromJson(str, object : TypeToken<MutableList<ModelBean>>() {}.type)
            Collections.sort(modelList, object : Comparator<ModelBean> {
                override fun compare(o1: ModelBean, o2: ModelBean): Int {
                    return o2.count.compareTo(o1.count)
                }
            })
        }
        
        userStaInfo = SpUtil.getUserStaInfo(context)
        if (!TextUtils.isEmpty(userStaInfo)) {
            adCity = Gson().fromJson(userStaInfo, StaInfoBean::class.java).name
        }
        var style = SpUtil.getStyle(context)
        adapter = WHMainMenuAdapter(modelList, context, menuDrawables, adCity, if (style == 0 || style == 1) Color.parseColor(
            "#333333") else -1)
        adapter!!.setOnItemClickListener { index->
            if (SpUtil.isLogin(context)) {
                val model = modelList!![index]
                if (SpUtil.isLogin(context)) {
                    model.count = model.count + 1
                    modelList!!.set(index, model)
                    val updateJson = Gson().toJson(modelList)
                    SpUtil.saveModelUser(context, updateJson, SpUtil.getUserId(context))
                }
                if (model.children.size <= 1 && (adCity == "襄阳" || adCity == "保康")) {
                    val bean = model.children[0] as ChildrenBean
                    checkModel(bean.path)
                } else if (model.path.equals("dec_live") && (adCity == "襄阳" || adCity == "保康")) {
                    //襄阳、保康的实况监测不做跳转
                } else if (adCity == "武汉" && model.path.equals("dec_decision")) {
                    val intent = Intent(context, WHCommonProductNewActivity::class.java)
                    val children = model.children
                    var child = ""
                    children.forEach {
                        child += "," + (it as ChildrenBean).path
                    }
                    if (!TextUtils.isEmpty(product)) {
                        SpUtil.setProduct(context, product)
                        adapter!!.isShow(false)
                    }
                    Log.e("test", child)
                    intent.putExtra("child", child)
                    intent.putExtra("model", model as Serializable)
                    intent.putExtra("category", adCity + "_" + model.name)
                    intent.putExtra("title", model.name)
                    context!!.startActivity(intent)
                } else if (adCity == "武汉" && model.path.equals("polularscience")) {
                    val popularsci = Intent(context, WHWorkKnowledgeActivity::class.java)
                    popularsci.putExtra("catagory", "qxkp-wh")
                    context!!.startActivity(popularsci)
                } else if (adCity == "武汉" && model.path.equals("dec_live")) {
                    val intent = Intent(context, WHAutoActivity::class.java)
                    context!!.startActivity(intent)
                } else if (adCity == "武汉" && model.path.equals("dec_forecast")) {
                    context!!.startActivity(Intent(context, WHGridForecastNewActivity::class.java))
                } else if (adCity == "武汉" && model.path.equals("lightning_detection")) {
                    context!!.startActivity(Intent(context, WHLightningDetectionActivity::class.java))
                } else if (model.children.size < 1) {
                    StartUtil.start("", model.name, adCity, context, model.path)
                } else {
                    val intent = Intent(context, HdMenuActivity::class.java)
                    intent.putExtra("name", model.name)
                    intent.putExtra("children", model.children as ArrayList<ChildrenBean?>)
                    startActivity(intent)
                }
            } else {
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }
        val isLogin = SpUtil.isLogin(context)
        Log.e("test", "city" + adCity)
        if (adCity == "武汉" || !isLogin) {
            rvMenu!!.layoutManager = GridLayoutManager(context, modelList!!.size)
            rvMenu!!.adapter = adapter
            requestDataList("天气简报,重大气象信息专报,天气实况通报,专题气象服务,专项气象",
                "武汉_决策服务")
        }
        requestHistory()
        getEmergencyData()
    }
    
    public fun checkPermissions(vararg permissions: List<String>) {
        val needRequestPermissionList = findDeniedPermissions(permissions)
        if (null != needRequestPermissionList && needRequestPermissionList.size > 0) {
            requestPermissions(needRequestPermissionList, PERMISSON_REQUESTCODE)
        } else {
            Utils.copyFromAssetsToSdcard(true, "style.data",
                Utils.CUSTOM_MAP_STYLE_PATH)
            Utils.copyFromAssetsToSdcard(true, "style_traffic.data",
                Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH)
            Utils.copyFromAssetsToSdcard(true, "style_army.data",
                Utils.CUSTOM_ARMY_MAP_STYLE_PATH)
            filter = IntentFilter()
            filter!!.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            initLocation()
        }
    }
    
    @Subscribe
    fun onEventbus(messageEvent: MessageEvent) {
        if (messageEvent.action.equals("location")) {
            initLocation()
        } else if (messageEvent.action.equals("activity_started") && !onHidden) {
            initLocation()
        }
    }
    
    
}
