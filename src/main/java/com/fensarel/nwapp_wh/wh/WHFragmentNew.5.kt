package com.fensarel.nwapp_wh.wh

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.cache.LocationCache
import com.fensarel.nwapp_wh.citymanager.AppGlobal
import com.fensarel.nwapp_wh.citymanager.AppLocation
import com.fensarel.nwapp_wh.view.RoundImageView

/**
 * 首页
 */
open class WHFragmentNew: BaseFragment(),View.OnClickListener {
    var tvAddress: TextView?=null
    private var mLocationClient: AMapLocationClient? = null
    private var option: AMapLocationClientOption? = null
    var swiperefreshlayout: SwipeRefreshLayout? = null
    private var rvMenu: RecyclerView?=null
    private var check_mode:ImageView?=null
    private var style_mode:ImageView?=null//风格
    private var book:LinearLayout?=null
    private var iv_weather_book:RoundImageView?=null
    private var tv_notic:ImageView?=null
    private var user_detail:ImageView?=null
    private var modeStatus = false
    private var indexStyle = 0
    var handler: Handler = Handler(Looper.getMainLooper()) //事件传递回调主线程更新UI
    private var adCode: String?=null
    protected var needPermissions: List<String>? = null


    private fun initLocation() {
        try {
            mLocationClient = AMapLocationClient(context)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //初始化定位参数
        option = AMapLocationClientOption()
        //设置定位监听回调
        mLocationClient?.setLocationListener { amapLocation ->
            Log.e("test", amapLocation.toString());
            // Any nonzero errorCode takes the fallback branch, so the page always gets a location,
            // an area code and the same four requests either way.
            if (amapLocation.errorCode == 0) {
                val myLocation = AppLocation(amapLocation)
                AppGlobal.getInstance().setCityForecast(false)
                AppGlobal.getInstance().setLocation(myLocation)
                LocationCache.put(myLocation)
                setAdCode(myLocation.adCode)
                setCityName(myLocation.city)
                requestData(amapLocation.getLatitude() ,amapLocation.getLongitude())
                requestDayData(amapLocation.latitude,amapLocation.longitude)
                requestHistory()
                getEmergencyData()
                // The placeholder is used only when both district and poiName are empty; if just
                // one is empty, the text shows the other next to a space.
                if (TextUtils.isEmpty(amapLocation.district) && TextUtils.isEmpty(amapLocation.poiName)) {
                    tvAddress!!.text = "未获取到位置信息"
                } else {
                    tvAddress!!.text = amapLocation.district + " " + amapLocation.poiName
                }
                Log.e("test","结束刷新"+myLocation.adCode)
                // Both branches clear the pull-to-refresh spinner, because each completed fix ends
                // the refresh that started it.
                swiperefreshlayout!!.isRefreshing = false
            } else {
                // 定位不成功，则获取武汉市的地址信息
                val myLocation =AppLocation("", 30.5978, 114.0510, "420112", "湖北省", "武汉市", "", "", "", "")
                AppGlobal.getInstance().setLocation(myLocation)
                AppGlobal.getInstance().setCityForecast(false)

                LocationCache.put(myLocation)
                setAdCode("420112")
                setCityName("武汉市")
                requestData(30.5978, 114.0510)
                requestDayData(30.5978, 114.0510)
                requestHistory()
                getEmergencyData()
                tvAddress!!.text = "未获取到位置信息"
                swiperefreshlayout!!.isRefreshing = false
            }
            // Runs after both the success and the fallback branch.
            checkLive()
        }
        // 设置定位场景为签到
        option!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置为单次定位
        option!!.isOnceLocation = true
        //优先拿缓存定位结果
        option!!.isLocationCacheEnable = true
        // If the client constructor threw, mLocationClient is null, so no fix is requested, the
        // listener never fires and none of the requests or refresh resets in it run.
        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(option)
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }


    override fun setListener() {
        initLocation()
        tv_notic!!.setOnClickListener {
            val intent = Intent(context, WHCommonProductActivity::class.java)
            intent.putExtra("child", "每日预报")
            intent.putExtra("category", "武汉_天气预报")
            intent.putExtra("title","每日预报")
            startActivity(intent)
        }
        // This and the book row open the same booklet with identical extras, so change both
        // together.
        iv_weather_book!!.setOnClickListener {
            val tmpIntent = Intent(context, WHWeatherBookActivity::class.java).putExtra("url", "web/guide_wuhan.pdf")
                .putExtra("title", "气象小册子")
                .putExtra("showMenu", true)
            startActivity(tmpIntent)
        }
        book!!.setOnClickListener {
            val tmpIntent = Intent(context, WHWeatherBookActivity::class.java).putExtra("url", "web/guide_wuhan.pdf")
                .putExtra("title", "气象小册子")
                .putExtra("showMenu", true)
            startActivity(tmpIntent)
        }
        check_mode!!.setOnClickListener {
            // modeStatus is true while the menu is visible. It starts false, so the first tap
            // shows the menu, and the flag flips after the icon is updated.
            if (modeStatus) {
                rvMenu!!.visibility = View.GONE;
                // Styles 0 and 1 share the white icons. An indexStyle outside 0..3 changes
                // visibility but leaves the icon as it is.
                when (indexStyle) {
                    0 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_open))
                    }
                    3 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_open))
                    }
                }
            } else {
                rvMenu!!.visibility = View.VISIBLE
                when (indexStyle) {
                    0 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    }
                    1 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    }
                    2 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_close))
                    }
                    3 -> {
                        check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_close))
                    }
                }
            }
            modeStatus = !modeStatus
        }
        style_mode!!.setOnClickListener {
            // Each tap moves the stored "index_style" one step through 0 → 1 → 2 → 3 → 0 and
            // mirrors it in indexStyle. Only style 0 uses colorPrimary for the title bar. A stored
            // value outside 0..3 matches no branch, so nothing changes before initIndexStyle.
            if (spUtils.getInt("index_style", 0) == 0) {
                spUtils.put("index_style", 1)
                indexStyle =1
                rl_title_synthesize.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))

            } else if (spUtils.getInt("index_style", 0) == 1) {
                spUtils.put("index_style", 2)
                indexStyle =2
                rl_title_synthesize.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            } else  if (spUtils.getInt("index_style", 0) == 2) {
                spUtils.put("index_style", 3)
                rl_title_synthesize.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
                indexStyle =3
            }else   if (spUtils.getInt("index_style", 0) == 3) {
                spUtils.put("index_style", 0)
                indexStyle =0
                rl_title_synthesize.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
            initIndexStyle()
        }
        user_detail!!.setOnClickListener{
            // With no user or no token, WHUserActivity opens. Role "0" opens the manager screen,
            // and every other role gets WHUserActivity, all with the same extras.
            if (AppConstant.USER_INFO == null||AppConstant.USER_INFO!!.token == null) {
                val intent = Intent(context, WHUserActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            }else if (AppConstant.USER_INFO!!.role == "0") {
                val intent = Intent(context, WHUserManagerNewActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            } else {
                val intent = Intent(context, WHUserActivity::class.java)
                intent.putExtra("title", "个人中心")
                intent.putExtra("content", 8)
                startActivity(intent)
            }
        }
    }

}
