/*
 * Shows a ranked list of station statistics for rainfall, temperature or wind, with a summary
 * sentence and an optional map image. A top radio group picks the category and a row of child
 * radio buttons picks the element and hour window. Each child choice copies values from parallel
 * lists into the shared fields element, elementName, elementUnit, hour and elementMethod, then
 * calls requestData. requestData sends one getStatisticData call and, on success, fills the
 * summary TextView, the image and the RecyclerView adapter from the response. The two time fields
 * hold yyyy-MM-dd HH:mm strings with minutes floored to ten, and every later parse relies on that
 * format.
 */
package com.fensarel.nwapp_wh.wh

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.response.StatisticData
import com.fensarel.nwapp_wh.bean.user.StaInfoBean
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.MonitorService
import com.fensarel.nwapp_wh.util.DateUtils.addHoursFormat
import com.fensarel.nwapp_wh.util.DateUtils.format
import com.fensarel.nwapp_wh.util.DateUtils.getTimeRound10MinNew
import com.fensarel.nwapp_wh.util.DateUtils.parseLongDate
import com.fensarel.nwapp_wh.util.DateUtils.reformat
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.ToastUtil
import com.fensarel.nwapp_wh.util.Utils.windSpeedToLevelStr
import com.fensarel.nwapp_wh.view.LoadingView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date


import retrofit2.Call

/**
 * Each view property below calls findViewById every time it is read, so no view is cached and the
 * activity can be used only after setContentView in onCreate.
 */
class StatisticsActivity: AppCompatActivity() {

    // The views of activity_statistics, looked up by id.
    private val btn_back: View get() = findViewById<View>(R.id.btn_back)!!
    /**
     * Every getter asserts non-null with !!, so reading one before setContentView, or with a
     * layout lacking the id, throws instead of returning null.
     */
    val iv: ImageView get() = findViewById<ImageView>(R.id.iv)!!
    private val ll_time: View get() = findViewById<View>(R.id.ll_time)!!
    private val rg_tab_st: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_tab_st)!!
    private val rg_time: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_time)!!
    private val rg_temp: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_temp)!!
    private val rg_wind: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_wind)!!
    private val rv: RecyclerView get() = findViewById<RecyclerView>(R.id.rv)!!
    private val title_ele: View get() = findViewById<View>(R.id.title_ele)!!
    private val v1: View get() = findViewById<View>(R.id.v1)!!
    private val v2: View get() = findViewById<View>(R.id.v2)!!
    private val v3: View get() = findViewById<View>(R.id.v3)!!
    private val title_value: TextView get() = findViewById<TextView>(R.id.title_value)!!
    private val tv_hour: TextView get() = findViewById<TextView>(R.id.tv_hour)!!
    private val tv_query: View get() = findViewById<View>(R.id.tv_query)!!
    private val tv_time: TextView get() = findViewById<TextView>(R.id.tv_time)!!

    /**
     * Created in initView. requestData dereferences it with !! before each request and onComplete
     * dismisses it, so requestData must not run before initView.
     */
    var promptDialog: LoadingView? = null
    /**
     * areaName and stationType are passed unchanged as the first and third arguments of both
     * getStatisticData calls.
     */
    val areaName = "武汉市"
    val stationType = "1,2,3"

    /**
     * Shared query state, written by the child radio listeners and read by requestData and its
     * callback. In onSuccess, element also picks the list branch by whether it contains pre, temp
     * or wind.
     */
    var element = ""
    var timeDefault = ""
    var hourDefault = ""
    var elementName = ""
    var elementUnit = ""
    var hour = ""
    var default = -1
    var elementMethod = ""
    /**
     * The lists are parallel by group: index i of preTime, preTimeName, preHour and preMethod
     * belongs to the i-th child of rg_time, the temp lists to rg_temp, and the wind lists to
     * rg_wind. A new button therefore needs an entry at the same position in every list of its
     * group.
     */
    val preTime = listOf("pre1H","pre1H","pre1H","pre1H","pre1H","pre1H")
    val temp = listOf("temperature","tempMax","tempMin")
    val wind = listOf("windSInstMax","windSInstMax")
    val preTimeName = listOf("过去1小时降水","过去3小时降水","过去6小时降水","过去12小时降水","过去24小时降水","过去48小时降水")
    val tempName = listOf("气温","最高温","最低温")
    val windName = listOf("1小时极大风","24小时极大风")
    /**
     * Worked example: the rain child at index 3 sets element pre1H, elementName 过去12小时降水, hour
     * "12" and method SUM, and elementUnit is set to mm by the listener.
     */
    val preHour = listOf("1","3","6","12","24","48")
    val windHour = listOf("1","24")
    /**
     * The first temperature child sends an empty hour and method, and the other two send a 24 hour
     * window with MAX or MIN. The name at tempName index 2 is the value requestData compares
     * against to switch the sort order to ASC.
     */
    val tempHour = listOf("","24","24")
    val preMethod = listOf("SUM","SUM","SUM","SUM","SUM","SUM")
    val tempMethod = listOf("","MAX","MIN")
    val windMethod = listOf("MAX","MAX")

    /**
     * The layout must be set before any view property is read, and initView must create
     * promptDialog before initData checks a child button that can reach requestData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("test", "StatisticsActivity:onCreate")

        setLightStatusBar()
        setContentView(R.layout.activity_statistics)
        initView(savedInstanceState)
        // setListener must run before initData so that checking a child button there fires the
        // rg_time, rg_temp or rg_wind listener and loads the first data. setTabListener is attached
        // afterwards so the tab check made in initData does not also run the
        // clear-and-select-first logic and send an extra request.
        setListener()
        initData()
        setTabListener()
    }

    /**
     * On API 21 and above, lets content draw under a transparent status bar and asks for dark
     * status bar icons, a flag that takes effect only from API 23. Below API 21 nothing changes.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = resources.getColor(R.color.transparent)
        }
    }

    /**
     * Sets the list to a vertical LinearLayoutManager with fixed size, nested scrolling off and no
     * focus.
     */
    fun initView(savedInstance: Bundle?){

        promptDialog = LoadingView(this)
        rv.isNestedScrollingEnabled = false
        rv.setHasFixedSize(true);
        rv.isFocusable = false
        rv.layoutManager = LinearLayoutManager(this)

        iv.layoutParams
    }

    /**
     * Fills both time fields with a default window, then selects the tab and child given by the
     * launching intent.
     */
    fun initData(){

        // The end time is the current time rounded by getTimeRound10MinNew, and the start time is
        // 23 hours before it. For example, a rounded 14:30 gives a start of 15:30 on the previous
        // day.
        var curTime = System.currentTimeMillis()
        val curTimeR = getTimeRound10MinNew(curTime)
        curTime = curTimeR - 23*60*60*1000

        timeDefault = format(curTime,"yyyy-MM-dd HH:mm")
        // Floors the minute digits to a multiple of ten by string surgery. A time ending 37
        // becomes 30, and one ending 05 becomes 0, which is written as "00" because appending the
        // integer 0 would leave a one-digit minute and break later parsing.
        var stepTimeStr = timeDefault.substring(timeDefault.length-2,timeDefault.length)
        var stepTimeInt = stepTimeStr.toInt()/10*10
        timeDefault = timeDefault.substring(0,timeDefault.length-2)+(if(stepTimeInt<10) "00" else stepTimeInt)
        tv_time.text = timeDefault

        // The same flooring is applied to the end time shown in tv_hour.
        hourDefault = format(curTimeR,"yyyy-MM-dd HH:mm")
        var stepTimeStr2 = hourDefault.substring(hourDefault.length-2,hourDefault.length)
        var stepTimeInt2 = stepTimeStr2.toInt()/10*10
        hourDefault = hourDefault.substring(0,hourDefault.length-2)+(if(stepTimeInt2<10) "00" else stepTimeInt2)
        tv_hour.text = hourDefault


        // index chooses the category and indexChild chooses the child button. With the default -1
        // no child is checked here, so this method itself triggers no request.
        val tabInt = intent.getIntExtra("index",0)
        val tabIndexInt = intent.getIntExtra("indexChild",-1)
        // The intent index is not the tab button position: 0 checks the second tab button and
        // shows the rain group, and 1 checks the first and shows temperature. Any other value is
        // used directly as the tab button position and shows the wind group.
        when(tabInt) {
            0 -> {
                (rg_tab_st.getChildAt(1) as RadioButton).isChecked = true
                rg_time.visibility = View.VISIBLE
                rg_temp.visibility = View.GONE
                rg_wind.visibility = View.GONE
                // Exactly one of v1, v2 and v3 is visible per category: v1 with rain, v3 with
                // temperature and v2 with wind, the same mapping setTabListener uses.
                v1.visibility = View.VISIBLE
                v2.visibility = View.INVISIBLE
                v3.visibility = View.INVISIBLE
                // getChildAt returns null for a position outside the group, and the cast then
                // throws, so indexChild must be a valid child position of the shown group.
                if(tabIndexInt!=-1){
                    (rg_time.getChildAt(tabIndexInt) as RadioButton).isChecked = true
                }
            }
            1 -> {
                (rg_tab_st.getChildAt(0) as RadioButton).isChecked = true
                rg_time.visibility = View.GONE
                rg_temp.visibility = View.VISIBLE
                rg_wind.visibility = View.GONE
                v1.visibility = View.INVISIBLE
                v2.visibility = View.INVISIBLE
                v3.visibility = View.VISIBLE
                if(tabIndexInt!=-1){
                    (rg_temp.getChildAt(tabIndexInt) as RadioButton).isChecked = true
                }
            }
            else -> {
                (rg_tab_st.getChildAt(tabInt) as RadioButton).isChecked = true
                rg_time.visibility = View.GONE
                rg_temp.visibility = View.GONE
                rg_wind.visibility = View.VISIBLE
                v1.visibility = View.INVISIBLE
                v2.visibility = View.VISIBLE
                v3.visibility = View.INVISIBLE
                if(tabIndexInt!=-1){
                    (rg_wind.getChildAt(tabIndexInt) as RadioButton).isChecked = true
                }
            }
        }
    }

    /**
     * Wires back navigation, the three child groups, both time fields and the query button.
     * Because onCreate calls this before initData, the child checks made there already reach these
     * listeners.
     */
    fun setListener(){
        btn_back.setOnClickListener { finish() }

        // A group's checked id is mapped to the child's position. A cleared group has no checked
        // id, so the position comes out as -1.
        rg_time.setOnCheckedChangeListener { group, checkedId ->
            val it = group.indexOfChild(group.findViewById(checkedId))
            // Positions 0 to 4 hide the custom range row and position 5 shows it. -1 also hides
            // it, which is why the rain branch of the tab listener does not hide ll_time itself.
            if(it<5){
                ll_time.visibility = View.GONE
            } else ll_time.visibility = View.VISIBLE
            Log.e("test", "rg_time：onCheckedChanged")
            // For fixed windows the two time fields are reset exactly as in initData, so a range
            // edited earlier does not leak into the request.
            if(it in 0..4) {
                var curTime = System.currentTimeMillis()
                val curTimeR = getTimeRound10MinNew(curTime)
                curTime = curTimeR - 23*60*60*1000

                timeDefault = format(curTime,"yyyy-MM-dd HH:mm")
                var stepTimeStr = timeDefault.substring(timeDefault.length-2,timeDefault.length)
                var stepTimeInt = stepTimeStr.toInt()/10*10
                timeDefault = timeDefault.substring(0,timeDefault.length-2)+(if(stepTimeInt<10) "00" else stepTimeInt)
                tv_time.text = timeDefault

                hourDefault = format(curTimeR,"yyyy-MM-dd HH:mm")
                var stepTimeStr2 = hourDefault.substring(hourDefault.length-2,hourDefault.length)
                var stepTimeInt2 = stepTimeStr2.toInt()/10*10
                hourDefault = hourDefault.substring(0,hourDefault.length-2)+(if(stepTimeInt2<10) "00" else stepTimeInt2)
                tv_hour.text = hourDefault

                element = preTime[it]
                elementName = preTimeName[it]
                elementUnit = "mm"
                hour = preHour[it]
                elementMethod = preMethod[it]
                requestData(false)
            } else if(it>=0) {
                elementMethod = preMethod[it]
                elementName = "累计雨量"
            } else {
                elementName = "累计雨量"
            }
        }
        rg_temp.setOnCheckedChangeListener { group, checkedId ->
            val it = group.indexOfChild(group.findViewById(checkedId))
            // Ignores the -1 callback from clearCheck in the tab listener, so switching tabs sends
            // only the request from checking the first child.
            if(it>=0) {
                element = temp[it]
                elementName = tempName[it]
                elementUnit = "℃"
                elementMethod = tempMethod[it]
                hour = tempHour[it]
                requestData(false)
            }
        }
        rg_wind.setOnCheckedChangeListener { group, checkedId ->
            val it = group.indexOfChild(group.findViewById(checkedId))
            // Only the first two wind children load data. Any other position, including -1, only
            // sets elementName.
            if(it in 0..1) {
                element = wind[it]
                elementName = windName[it]
                hour = windHour[it]
                elementUnit = "m/s"
                elementMethod = windMethod[it]
                requestData(false)
            } else {
                elementName = "极大风"
            }
        }
        // The argument "start" makes the picker write to tv_time; any other value, such as "end"
        // below, writes to tv_hour.
        tv_time.setOnClickListener { initTimePicker("start") }

        tv_hour.setOnClickListener { initTimePicker("end") }
        // Both fields are parsed with the same pattern. If the start is equal to or later than the
        // end, a toast says the start must be earlier; otherwise a request is sent with the
        // explicit range.
        tv_query.setOnClickListener {
            val start = tv_time.text.toString()
            val end = tv_hour.text.toString()
            if(parseLongDate(start,"yyyy-MM-dd HH:mm")>=parseLongDate(end,"yyyy-MM-dd HH:mm")){
                ToastUtil.showToast("开始时间必须小于结束时间！")
            } else {
                requestData(true)
            }
        }

    }

    /**
     * Builds a bottom-sheet style time picker, preset to the current value of the field chosen by
     * which and limited to roughly the last 48 hours. The picked time is written back to that
     * field without sending a request.
     */
    private fun initTimePicker(which:String) {
        // The current field text is re-floored to ten minutes before parsing, so the preset lands
        // on a ten-minute value even if the field held another minute.
        var etime = tv_time.text.toString()
        var eetime = etime.substring(etime.length-2,etime.length)
        var eettime = eetime.toInt()/10*10
        etime = etime.substring(0,etime.length-2)+(if(eettime<10) "00" else eettime)
        val selectedDate = Date()
        val sdfStart = parseLongDate(etime,"yyyy-MM-dd HH:mm")
        selectedDate.time = sdfStart
        val startDate = Calendar.getInstance()
        startDate.time = selectedDate

        // The end field gets the same flooring, so both preset calendars exist and setDate can
        // pick one of them by which.
        var shourtime = ""
        shourtime = tv_hour.text.toString()
        var sshourtime = shourtime.substring(shourtime.length-2,shourtime.length)
        var ssshourtime = sshourtime.toInt()/10*10
        shourtime = shourtime.substring(0,shourtime.length-2)+(if(ssshourtime<10) "00" else ssshourtime)
        val selectedDate0 = Date()
        val sdfStart0 = parseLongDate(shourtime,"yyyy-MM-dd HH:mm")
        selectedDate0.time = sdfStart0
        val endDate = Calendar.getInstance()
        endDate.time = selectedDate0

        // The lower bound is now minus 48 hours and the upper bound is now, each floored to ten
        // minutes by the string method. At 14:37, for example, the bounds are 14:30 two days
        // earlier and 14:30 today.
        val now = System.currentTimeMillis()
        var curTime = now.minus(48*60*60*1000)
        var timeDefault2 = format(curTime,"yyyy-MM-dd HH:mm")
        var stepTimeStr = timeDefault2.substring(timeDefault2.length-2,timeDefault2.length)
        var stepTimeInt = stepTimeStr.toInt()/10*10
        timeDefault2 = timeDefault2.substring(0,timeDefault2.length-2)+(if(stepTimeInt<10) "00" else stepTimeInt)
        var rangeDate = Calendar.getInstance()
        var sdfStart1 = parseLongDate(timeDefault2,"yyyy-MM-dd HH:mm")
        var selectedDate1 = Date()
        selectedDate1.time = sdfStart1
        rangeDate.time = selectedDate1

        var curTime0 = now
        var timeDefault3 = format(curTime0,"yyyy-MM-dd HH:mm")
        var stepTimeStr01 = timeDefault3.substring(timeDefault3.length-2,timeDefault3.length)
        var stepTimeInt01 = stepTimeStr01.toInt()/10*10
        timeDefault3 = timeDefault3.substring(0,timeDefault3.length-2)+(if(stepTimeInt01<10) "00" else stepTimeInt01)
        var rangeDate0 = Calendar.getInstance()
        var sdfStart10 = parseLongDate(timeDefault3,"yyyy-MM-dd HH:mm")
        var selectedDate10 = Date()
        selectedDate10.time = sdfStart10
        rangeDate0.time = selectedDate10

        // On confirm, the chosen date is formatted as yyyy-MM-dd HH:mm and written straight to the
        // field, so the format matches what tv_query and requestData parse.
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->//选中事件回调
                var dd = format(date.time,"yyyy-MM-dd HH:mm")

                var sdf = SimpleDateFormat("yyyy-MM-dd hh:mm");

                if(which=="start") tv_time.text = dd
                else tv_hour.text = dd
            }
        )
            .setTimeSelectChangeListener {
                it.minutes
                it.hours
                it.day
                it.month
                it.year
            }
            .setType(booleanArrayOf(false, true, true, true, true, false))
            .setDate(if(which=="start") startDate else endDate)
            .isDialog(true) //是否显示为对话框样式
            .addOnCancelClickListener {
                Log.i("pvTime", "onCancelClickListener")
            }
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .setRangDate(rangeDate, rangeDate0)
            .build()

        // The picker content is given full width and bottom gravity inside its dialog container.
        val mDialog: Dialog = pvTime.dialog
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params
        val dialogWindow = mDialog.window
        // The window is styled with the slide animation, bottom gravity and 0.3 dim. If the dialog
        // has no window, the picker is not shown at all.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f) //设置黑色背景透明度[0,1]
            pvTime.show()
        }
    }

    /**
     * Logs the date's milliseconds and returns it as yyyy-MM-dd HH:mm:ss.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    /**
     * Attached after initData, so the tab check made there only updates visibility through
     * initData's own code and does not reach this listener.
     */
    fun setTabListener() {
        //        切换降水、温度、风tab
        rg_tab_st.setOnCheckedChangeListener { group, checkedId ->
            val index = group.indexOfChild(group.findViewById(checkedId))
            // The branch is chosen by button id, not position, so reordering tab buttons does not
            // change which group is shown.
            when (checkedId) {
                R.id.rb_pre -> {
                    Log.e("test", "onCheckedChanged")
                    rg_time.setVisibility(View.VISIBLE)
                    rg_temp.setVisibility(View.GONE)
                    rg_wind.setVisibility(View.GONE)
                    v1.visibility = View.VISIBLE
                    v2.visibility = View.INVISIBLE
                    v3.visibility = View.INVISIBLE

                    // clearCheck comes first so that checking child 0 still fires a change when
                    // child 0 was already checked. The -1 callback it produces is ignored by the
                    // child listener.
                    rg_time.clearCheck()
                    val it = rg_time.getChildAt(0) as RadioButton
                    it.isChecked = true
                }
                R.id.rb_temp -> {
                    rg_time.setVisibility(View.GONE)
                    rg_temp.setVisibility(View.VISIBLE)
                    rg_wind.setVisibility(View.GONE)
                    v1.visibility = View.INVISIBLE
                    v2.visibility = View.INVISIBLE
                    v3.visibility = View.VISIBLE

                    rg_temp.clearCheck()
                    // Hides the custom range row, since the temperature listener never touches
                    // ll_time.
                    ll_time.visibility = View.GONE
                    val it = rg_temp.getChildAt(0) as RadioButton
                    it.isChecked = true
                }
                R.id.rb_wind -> {
                    rg_time.setVisibility(View.GONE)
                    rg_temp.setVisibility(View.GONE)
                    rg_wind.setVisibility(View.VISIBLE)
                    v1.visibility = View.INVISIBLE
                    v2.visibility = View.VISIBLE
                    v3.visibility = View.INVISIBLE

                    // Hidden here for the same reason: the wind listener never changes ll_time.
                    ll_time.visibility = View.GONE
                    rg_wind.clearCheck()
                    val it = rg_wind.getChildAt(0) as RadioButton
                    it.isChecked = true
                }
            }
        }
    }

    /**
     * Opens an AutoStationTimeDialog with time parsed as yyyy-MM-dd HH passed under dateTime, a
     * minimum of 73 hours before now (72 plus 1), and listener as the confirm callback.
     */
    fun showTimeDialog(time: String?, listener: AutoStationTimeDialog.OnConfirmListener?) {
        val dialog = AutoStationTimeDialog()
        val date = parseLongDate(time,"yyyy-MM-dd HH")
        val bundle = Bundle()
        bundle?.putLong("dateTime", date)
        dialog.arguments = bundle
        dialog.setMinTime(System.currentTimeMillis().minus(72*60*60*1000).minus(1*60*60*1000))
        dialog.setConfirmListener(listener)
        dialog.show(getSupportFragmentManager(), "editTimeDialog")
    }


    /**
     * query true sends both field times; false sends only the end time together with hour. The
     * response is rendered by the checked tab and element at the moment it arrives.
     */
    private fun requestData(query:Boolean) {
        // Shown here and hidden in onComplete.
        promptDialog!!.showLoading()
        val userinfo = SpUtil.getUserStaInfo(this)
        if (!TextUtils.isEmpty(userinfo)) {
            val gson = Gson()
            val mUserInfoBean = gson.fromJson(userinfo,
                StaInfoBean::class.java)
            val admincode: String = mUserInfoBean.admincode
        }

        var start = ""
        var end = ""

        // start and end are captured from the fields at send time. The callback formats from these
        // captured strings, except endTmp and one rain case that reread the views.
        start = tv_time.text.toString()
        end = tv_hour.text.toString()

        var call: Call<StatisticData>

        if(query){
            // Times are converted from yyyy-MM-dd HH:mm to yyyy-MM-dd HH:mm:ss. Order is ASC only
            // for the minimum-temperature name and DESC otherwise, so the summary can take
            // stationDataList[0] as the extreme value.
            call =
                RetrofitUtil.getService(MonitorService::class.java).getStatisticData(areaName,"wuhan",stationType,element,elementName,elementUnit,hour,"4201",reformat(start,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),reformat(end,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),elementMethod,if(elementName=="最低温") "ASC" else "DESC","","1")
        } else {
            // The non-query call omits the start time and passes only the end time.
            call =
            RetrofitUtil.getService(MonitorService::class.java).getStatisticData(areaName,"wuhan",stationType,element,elementName,elementUnit,hour,"4201",reformat(end,"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"),elementMethod,if(elementName=="最低温") "ASC" else "DESC","","1")

        }
        var url = call.request().url().toString()
        Log.e("test",url)
        call.enqueue(object : DefaultCallBack<StatisticData>() {
            // Builds the summary sentence from the checked tab, then sets the map image, then the
            // list adapter. Each summary shows the window from result.startDate and
            // result.endDate, not from the fields.
            override fun onSuccess(result: StatisticData) {
                var curSpanned:Spanned? = null
                when (rg_tab_st.checkedRadioButtonId) {
                    R.id.rb_pre -> {
                        var spanned: Spanned? = null
                        var time = reformat(end,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                        // Rain needs a non-null, non-empty list. Without one, the summary stays
                        // null and the text is cleared below.
                        if(result.stationDataList!=null&& result.stationDataList.isNotEmpty()){
                            var it = result.stationDataList[0]
                            var it2 = result.stationDataList.getOrNull(1)
                            when (rg_time.checkedRadioButtonId) {
                                R.id.rb_1h -> {
                                    start = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),0,"MM月dd日HH时")
                                }
                                R.id.rb_3h -> {
                                    start = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-2,"MM月dd日HH时")
                                }
                                R.id.rb_6h -> {
                                    start = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-5,"MM月dd日HH时")
                                }
                                R.id.rb_12h -> {
                                    start = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-11,"MM月dd日HH时")
                                }
                                R.id.rb_24h -> {
                                    start = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-23,"MM月dd日HH时")
                                }
                                R.id.rb_48h -> {
                                    start = reformat(start,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                }
                                else -> {
                                    start = ""
                                }
                            }

                            // Three wordings. Only the top station appears when there is no second
                            // entry or its value is 0.0. Both appear as joint maxima when the
                            // values are equal, for example 12.5 and 12.5. Otherwise the second is
                            // named as runner-up.
                            if(it2 == null || it2.value==0.0){
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"MM月dd日HH时mm分")+"-"+format(result.endDate,"MM月dd日HH时mm分")+
                                        "，武汉市降雨量最大值为" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+"<font color=\"#333333\">mm。</font>")
                            } else if(it.value==it2.value) {
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"MM月dd日HH时mm分")+"-"+format(result.endDate,"MM月dd日HH时mm分")+
                                        "，武汉市降雨量最大值为" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                        "<font color=\"#333333\">mm和" + it2.county + it2.name + "站</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+"<font color=\"#333333\">mm。</font>")
                            } else {
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"MM月dd日HH时mm分")+"-"+format(result.endDate,"MM月dd日HH时mm分")+
                                        "，武汉市降雨量最大值为" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                        "<font color=\"#333333\">mm，" + it2.county + it2.name + "站次之为</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+"<font color=\"#333333\">mm。</font>")
                            }
                        }
                        curSpanned = spanned
                    }
                    R.id.rb_temp -> {
                        var spanned: Spanned? = null
                        var time = reformat(end,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                        if(!result.stationDataList.isEmpty()){
                            var it = result.stationDataList[0]
                            var it2 = result.stationDataList.getOrNull(1)
                            // The temp1 button uses the first entry as highest and result.minTemp
                            // as lowest, and leaves the summary null when minTemp is null. temp2
                            // and temp3 instead need a second entry and add each station's
                            // timestamp.
                            when (rg_temp.checkedRadioButtonId) {
                                R.id.rb_temp1 -> {
                                    if(result.minTemp!=null){
                                        time = format(result.endDate,"MM月dd日HH时mm分")
                                        spanned = Html.fromHtml("<font color=\"#333333\">"+time+"，武汉市气温最高为" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                                "<font color=\"#333333\">℃，气温最低为" + result.minTemp.county + result.minTemp.name + "站</font>" + "<font color=\"#FF0000\">" + result.minTemp.value + "</font>"+"<font color=\"#333333\">℃。</font>")
                                    }
                                }
                                R.id.rb_temp2 -> {
                                    time = format(result.startDate,"MM月dd日HH时mm分")+"-"+format(result.endDate,"MM月dd日HH时mm分")
                                    val timeM = reformat(start,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                    // With only one station there is no summary. Equal values are
                                    // reported jointly; otherwise the second station is named as
                                    // runner-up.
                                    if(it2 == null) spanned = null else if(it.value==it2.value) {
                                        spanned = Html.fromHtml("<font color=\"#333333\">"+time+"，武汉市最高气温出现在" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it.timestamp,"MM月dd日HH时mm分") + "）和" + it2.county + it2.name + "站</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it2.timestamp,"MM月dd日HH时mm分") + "）。</font>")
                                    } else {
                                        spanned = Html.fromHtml("<font color=\"#333333\">"+time+"，武汉市最高气温出现在" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it.timestamp,"MM月dd日HH时mm分") + "），" + it2.county + it2.name + "站次之为</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it2.timestamp,"MM月dd日HH时mm分") + "）。</font>")
                                    }
                                }
                                R.id.rb_temp3 -> {
                                    val timeM = reformat(start,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                    // Unlike the temp2 case, the range here is formatted with the
                                    // year.
                                    time = format(result.startDate,"yyyy年MM月dd日HH时mm分")+"-"+format(result.endDate,"yyyy年MM月dd日HH时mm分")
                                    if(it2 == null) spanned = null else if(it.value==it2.value) {
                                        spanned = Html.fromHtml("<font color=\"#333333\">"+time+"，武汉市最低气温出现在" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it.timestamp,"MM月dd日HH时mm分") + "）和" + it2.county + it2.name + "站</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it2.timestamp,"MM月dd日HH时mm分") + "）。</font>")
                                    } else {
                                        spanned = Html.fromHtml("<font color=\"#333333\">"+time+"，武汉市最低气温出现在" + it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it.timestamp,"MM月dd日HH时mm分") + "），" + it2.county + it2.name + "站次之为</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                                "<font color=\"#333333\">℃（" + format(it2.timestamp,"MM月dd日HH时mm分") + "）。</font>")
                                    }
                                }
                            }

                        }
                        curSpanned = spanned
                    }
                    R.id.rb_wind -> {
                        var spanned: Spanned? = null
                        var time = ""
                        var rangeTime = ""

                        // rangeTime is inserted into the wind sentence. For a checked button
                        // outside these three ids it stays empty.
                        when (rg_wind.checkedRadioButtonId) {
                            R.id.rb_one -> {
                                time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),0,"MM月dd日HH时")
                                rangeTime = "1小时"
                            }
                            R.id.twelve -> {
                                time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-23,"MM月dd日HH时")
                                rangeTime = "24小时"
                            }
                            R.id.wind_more -> {
                                time = reformat(start,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                rangeTime = "24小时"
                            }
                        }
                        time = reformat(end,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                        // The wind summary needs at least two stations; with one or none it stays
                        // null.
                        if(result.stationDataList.size>1){
                            var it = result.stationDataList[0]
                            var it2 = result.stationDataList[1]
                            // Each speed is shown with the level string from
                            // windSpeedToLevelStr(value as Float) and its timestamp. Equal top
                            // values are reported jointly, otherwise as first and runner-up.
                            if(it.value==it2.value) {
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"yyyy年MM月dd日HH时mm分")+"-"+format(result.endDate,"yyyy年MM月dd日HH时mm分")+
                                        "，武汉市"+rangeTime+"极大风最大值出现在"+it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+"<font color=\"#333333\">m/s（</font>" +
                                        "<font color=\"#FF0000\">"+windSpeedToLevelStr(it.value.toFloat()) + "</font>"+"<font color=\"#333333\">，"+format(it.timestamp,"MM月dd日HH时mm分")+"</font><font color=\"#333333\">）和"+it2.county + it2.name + "站</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                        "<font color=\"#333333\">m/s（</font>" +"<font color=\"#FF0000\">"+windSpeedToLevelStr(it2.value.toFloat()) + "</font>"+"<font color=\"#333333\">，"+format(it2.timestamp,"MM月dd日HH时mm分")+"</font><font color=\"#333333\">）。</font>")
                            } else {
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"yyyy年MM月dd日HH时mm分")+"-"+format(result.endDate,"yyyy年MM月dd日HH时mm分")+
                                        "，武汉市"+rangeTime+"极大风最大值出现在"+it.county + it.name + "站</font>" + "<font color=\"#FF0000\">" + it.value + "</font>"+"<font color=\"#333333\">m/s（</font>" +
                                        "<font color=\"#FF0000\">"+windSpeedToLevelStr(it.value.toFloat()) + "</font>"+"<font color=\"#333333\">，"+format(it.timestamp,"MM月dd日HH时mm分")+"</font><font color=\"#333333\">），"+it2.county + it2.name + "站次之为</font>" + "<font color=\"#FF0000\">" + it2.value + "</font>"+
                                        "<font color=\"#333333\">m/s（</font>" +"<font color=\"#FF0000\">"+windSpeedToLevelStr(it2.value.toFloat()) + "</font>"+"<font color=\"#333333\">，"+format(it2.timestamp,"MM月dd日HH时mm分")+"</font><font color=\"#333333\">）。</font>")
                            }
                        }
                        curSpanned = spanned
                    }
                }
                // Assigning null clears the text, so a response without a summary does not leave
                // the previous sentence on screen.
                findViewById<TextView>(R.id.text_statistic).text = curSpanned

                // With no colorMapDetail or an empty url, the image is made INVISIBLE and keeps
                // its layout space. Otherwise it is loaded and made visible.
                if(result.colorMapDetail==null||TextUtils.isEmpty(result.colorMapDetail.url)) {
                    iv.visibility = View.INVISIBLE
                } else {
                    val url = result.colorMapDetail.url
                    Log.e("test",result.colorMapDetail.url)
                    //解析赋值并显示
                    val builder = Glide.with(this@StatisticsActivity).load(url)
                    val activity = this@StatisticsActivity
                    // A failed load only logs, so iv keeps whatever drawable it had before.
                    builder.into(object : SimpleTarget<Drawable?>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            Log.e("test","onLoadFailed")
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            activity.iv.setImageDrawable(resource)
                        }
                    })
                    // Tapping the image opens ImageActivity with the map url under the extra file.
                    iv.setOnClickListener{
                        val intent = Intent(this@StatisticsActivity, ImageActivity::class.java)
                        intent.putExtra("file", result.colorMapDetail.url)
                        startActivity(intent)
                    }
                    iv.visibility = View.VISIBLE
                }

                val ivWidth = iv.layoutParams.width

                // The end field is reread here, so it reflects the view at response time rather
                // than at send time.
                var endTmp = tv_hour.text.toString()

                // The list branch is picked by substring of element. An element containing none of
                // pre, temp or wind leaves the previous adapter in place.
                if(element.contains("pre")){
                    title_ele.visibility = View.GONE
                    title_value.text = "降水量(mm)"
                    // Rain rows with a value of 0 or below are dropped. With values 3.2 and 0.0,
                    // for example, only one row is listed.
                    val mStationDataList = ArrayList<StatisticData.StationDataList>()
                    if (result.stationDataList != null) {
                        for (it in result.stationDataList) {
                            if(it.value>0) mStationDataList.add(it)
                        }
                        // If every row was dropped but the response had stations, the summary is
                        // replaced with a no-rainfall sentence over the result's window, and the
                        // list is empty.
                        if(mStationDataList.isEmpty()){
                            var time = reformat(end,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                            if(!result.stationDataList.isEmpty()) {
                                var it = result.stationDataList[0]
                                var it2 = result.stationDataList.getOrNull(1)
                                when (rg_time.checkedRadioButtonId) {
                                    R.id.rb_1h -> {
                                        time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),0,"MM月dd日HH时")
                                    }
                                    R.id.rb_3h -> {
                                        time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-2,"MM月dd日HH时")
                                    }
                                    R.id.rb_6h -> {
                                        time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-5,"MM月dd日HH时")
                                    }
                                    R.id.rb_12h -> {
                                        time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-11,"MM月dd日HH时")
                                    }
                                    R.id.rb_24h -> {
                                        time = addHoursFormat(parseLongDate(end,"yyyy-MM-dd HH:mm"),-23,"MM月dd日HH时")
                                    }
                                    R.id.rb_48h -> {
                                        time = reformat(tv_time.text.toString(),"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                    }
                                }


                                var spanned: Spanned?
                                spanned = Html.fromHtml("<font color=\"#333333\">"+format(result.startDate,"yyyy年MM月dd日HH时mm分")+"-"+format(result.endDate,"yyyy年MM月dd日HH时mm分")+
                                        "，武汉市无降水。</font>")


                                findViewById<TextView>(R.id.text_statistic).text = spanned
                            }

                        }
                    }

                    // The third adapter argument is false for rain and temperature and true for
                    // wind, matching title_ele being shown only for wind.
                    rv.adapter = StatisticsAdapter(this@StatisticsActivity, mStationDataList, false, element, elementName,endTmp)
                } else if(element.contains("temp")){
                    title_ele.visibility = View.GONE
                    title_value.text = "温度(℃)"
                    rv.adapter = StatisticsAdapter(this@StatisticsActivity, result.stationDataList, false, element, elementName,endTmp)
                } else if(element.contains("wind")){
                    title_ele.visibility = View.VISIBLE
                    title_value.text = "风向"
                    rv.adapter = StatisticsAdapter(this@StatisticsActivity, result.stationDataList, true, element, elementName,endTmp)
                }
            }

            // Hides the loading view that requestData showed before sending.
            override fun onComplete() {
                super.onComplete()
                promptDialog!!.dismiss()
            }
        })
    }

}
