/*
 * Shows a drought map for one date, read from the date text in tv_time, which every handler parses
 * and rewrites. Today and later dates use the forecast product list that requestData fetches once
 * and sorts, indexed by whole days after today. Earlier dates ask getDay for that day's monitoring
 * picture instead. The previous and next arrows and the date dialog's getTimeData callback all
 * pick the source the same way. Every download ends in writeFileToSDCard, which saves the body to
 * a temporary file, decodes it, shows it in xy_color and deletes the file.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.bumptech.glide.Glide
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.base.PageResult
import com.fensarel.nwapp_wh.bean.product.Product
import com.fensarel.nwapp_wh.bean.product.ProductResponse
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.Services
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.view.ZoomImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.Collections

import okhttp3.ResponseBody

/**
 * Implements the dialog listener so NumberForecastTimeDialog can hand the picked date back through
 * getTimeData.
 */
class DroughtActivity : BaseToolBarActivity(R.layout.activity_drought, R.string.drought_title),
    NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private lateinit var tv_time: TextView
    private lateinit var iv_previous: ImageView
    private lateinit var iv_next: ImageView
    private lateinit var action_tab: RadioGroup
    private lateinit var menuLayout: DrawerLayout //控件
    private lateinit var xy_color: ZoomImageView
    var requestStatus = false
    /**
     * Tag string of the checked action_tab button; starts as ER01 until a tab is checked.
     */
    var elementArray = "ER01"
    val forecastTimes: List<String> = Arrays.asList("1", "3", "6", "12", "24");
    var forecast: String? = "1"
    /**
     * Null until requestData's callback fills it; once sorted by filetime, entry n serves the date
     * n days after today.
     */
    var mList: List<Product>? = null
    var index: Int? = 0
    /**
     * Start of the current day in milliseconds, set in onCreate; all day offsets and limits are
     * measured from it.
     */
    var today: Long? = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout draw under a transparent status bar with dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.setSystemUiVisibility(option)
            window.setStatusBarColor(Color.TRANSPARENT)
        }
        // Looked up before requestData starts, since that request's download callback resizes and
        // fills this view.
        xy_color = findViewById(R.id.xy_color)
        // Formats now as a date and parses it back, dropping the time of day, so offsets from
        // today are whole multiples of 86400000 ms.
        today =
            DateUtils.parseLongDate(
                DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd"
            )
        requestData()
        tv_time = findViewById(R.id.time)
        iv_previous = findViewById(R.id.iv_previous)
        iv_next = findViewById(R.id.iv_next)
        action_tab = findViewById(R.id.action_tab)
        menuLayout = findViewById(R.id.drawer_menu)
        tv_time.setText(DateUtils.formatNow("yyyy-MM-dd"))
        tv_time.setOnClickListener { showTimeDialog() }
        // Records the checked button's tag in elementArray; the tag must be a String or the cast
        // throws.
        action_tab.setOnCheckedChangeListener { _, checkedId ->
            elementArray = findViewById<View>(checkedId).tag as String
            val time =
                DateUtils.parseLongDate(tv_time.text.toString(), "yyyy-MM-dd")
            val dateTime = DateUtils.format(time, "yyyyMMdd")
        }

        // Steps the shown date back one day (86400000 ms).
        iv_previous.setOnClickListener {
            val preTime = DateUtils.parseLongDate(tv_time.text.toString(), "yyyy-MM-dd") - 86400000
            // A date from today on needs the forecast list; until it has come the date stays.
            if (preTime >= today!! && mList == null) return@setOnClickListener
            tv_time.setText(DateUtils.format(preTime, "yyyy-MM-dd"))
            if (preTime>=today!!){
                // The list index is the whole-day offset from today: for tomorrow, (86400000 + 1)
                // / 86400000 = 1, so mList[1]; the +1 does not change exact multiples.
                RetrofitUtil.getService(ForecastService::class.java)
                    .downloadFileWithDynamicUrlSync(mList!!.get(((preTime-today!!+1) / 24 / 60 / 60 / 1000).toInt()).url)
                    .enqueue(object : DefaultCallBack<ResponseBody>() {
                        override fun onSuccess(result: ResponseBody?) {
                            writeFileToSDCard(result!!)
                        }
                    })
            }else {
                getDay()
            }

        }
        iv_next.setOnClickListener {
            val nextTime = DateUtils.parseLongDate(tv_time.text.toString(), "yyyy-MM-dd") + 86400000
            // With today at T, the latest reachable date is T + 9 days (index 9); asking for T +
            // 10 days shows a toast naming the current date as the maximum.
            if (nextTime >= today!! + 10 * 86400000) {
                showToast("不能超过最大时间(" + DateUtils.format(
                    DateUtils.parseLongDate(tv_time.text.toString(),"yyyy-MM-dd"), "yyyy-MM-dd"
                ) + ")!")
                return@setOnClickListener
            }
            // Same rule as the previous arrow: future dates wait for mList and leave the shown
            // date unchanged.
            if (nextTime >= today!! && mList == null) return@setOnClickListener
            tv_time.setText(DateUtils.format(nextTime, "yyyy-MM-dd"))
            if (nextTime>=today!!) {
                RetrofitUtil.getService(ForecastService::class.java)
                    .downloadFileWithDynamicUrlSync(mList!!.get(((nextTime-today!!+1) / 24 / 60 / 60 / 1000).toInt()).url)
                    .enqueue(object : DefaultCallBack<ResponseBody>() {
                        override fun onSuccess(result: ResponseBody?) {
                            writeFileToSDCard(result!!)
                        }
                    })
            }else {
                getDay()
            }
        }
    }

    /**
     * Fetches the forecast product list, sorts it, and shows entry 0, which is the image for today
     * by the same index rule the arrows use.
     */
    private fun requestData() {
        Services.getDocumentService().productList("省级指导产品", "干旱预测")
            .enqueue(object : DefaultCallBack<ProductResponse>() {
                override fun onSuccess(result: ProductResponse?) {
                    mList = result!!.data.content
                    // Compares by the sign of the Long difference rather than converting it to
                    // Int, so large gaps cannot overflow and flip the order; earlier filetime
                    // sorts first.
                    Collections.sort(mList, Comparator<Product> { product, t1 ->
                        val dateDiff =
                            DateUtils.parseLongDate(product.filetime, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(
                                t1.filetime,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        if (dateDiff > 0) {
                            return@Comparator 1
                        } else if (dateDiff == 0L) {
                            return@Comparator 0
                        } else {
                            return@Comparator -1
                        }
                    })
                    Log.e("test",mList!![0].url)
                    RetrofitUtil.getService(ForecastService::class.java)
                        .downloadFileWithDynamicUrlSync(mList!!.get(0).url)
                        .enqueue(object : DefaultCallBack<ResponseBody>() {
                            override fun onSuccess(result: ResponseBody?) {
                                writeFileToSDCard(result!!)
                            }
                        })
                }
            })
    }
    /**
     * Looks up the monitoring picture for the shown date; only a non-null, non-empty content list
     * leads to a download of the first item's imageUrl, otherwise the current image stays.
     */
    private fun getDay() {
        Services.getDocumentService()
            .getLivePictureDayImg(tv_time.text.toString(), "monitor", 0, 1, "drought")
            .enqueue(object : DefaultCallBack<PageResult<Product>>() {
                override fun onSuccess(result: PageResult<Product>?) {
                    if (result != null && result.getContent() != null && result.getContent()
                            .size > 0
                    ) {
                        RetrofitUtil.getService(ForecastService::class.java)
                            .downloadFileWithDynamicUrlSync(result.getContent()!!.get(0).imageUrl)
                            .enqueue(object : DefaultCallBack<ResponseBody>() {
                                override fun onSuccess(result: ResponseBody?) {
                                    writeFileToSDCard(result!!)
                                }
                            })
                    }
                }
            })
    }
    /**
     * 选择日期
     */
    fun showTimeDialog() {
        // Passes the shown date under the key dateTime so the dialog opens on it; the chosen date
        // comes back through getTimeData.
        val numberForecastTimeDialogDialogFragment = NumberForecastTimeDialog()
        val bundle = Bundle()
        bundle.putString("dateTime", tv_time.text.toString())
        numberForecastTimeDialogDialogFragment.setArguments(bundle)
        numberForecastTimeDialogDialogFragment.show(
            supportFragmentManager,
            "editTimeDialog"
        )
    }
    /**
     * 写入而外存储文件
     */
    fun writeFileToSDCard(body: ResponseBody) {
        // Copies the body to a file, decodes it to a bitmap and loads it into xy_color; IO errors
        // are only logged.
        try {
            // Every call writes a new file named by the current millisecond; it is deleted once
            // decoded.
            var file = File(
                getExternalFilesDir(null).toString() + File.separator + System.currentTimeMillis() + ".png"
            )
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                val bytes = ByteArray(4096)
                val contentLength = body.contentLength()
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                var read: Int = -1
                while ((inputStream.read(bytes).also { read = it }) != -1) {
                    outputStream.write(bytes, 0, read)
                }
                outputStream.flush()
                // Sets the image width to the screen width less 40 dp before the bitmap is loaded.
                val params = xy_color.layoutParams
                params.width =
                    DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(
                        this,
                        40f
                    )
                xy_color.layoutParams = params
                // If the file does not decode, the method returns without changing the image; the
                // finally block still closes both streams and deletes the file.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return
                Log.e("test", bitmap.width.toString())
                Glide.with(this).load(bitmap).into(xy_color)
            } catch (e: IOException) {
                Log.e("test",e.toString())
            } finally {
                inputStream?.close()
                outputStream?.close()
                // Deleted whether decoding succeeded or failed, so no downloaded files remain once
                // the bitmap is in memory.
                file.delete()
            }
        } catch (e: IOException) {
            Log.e("test",e.toString())
        }
    }
    /**
     * Applies a date picked in the dialog by the same rules as the arrows: future dates use mList,
     * past dates use getDay.
     */
    override fun getTimeData(time: String?) {
        Log.d("test", "getTimeData: " + time)
        // The limit is measured from now, not midnight: with today at T, T + 9 days is still at or
        // below now + 9 days and passes, while T + 10 days is above it, so the latest date matches
        // the arrows.
        val maxTime = System.currentTimeMillis() + 9 * 24 * 60 * 60 * 1000
        val t = DateUtils.parseLongDate(time, "yyyy-MM-dd")
        if (t > maxTime) {
            showToast("不能超过最大时间(" + DateUtils.format(maxTime, "yyyy-MM-dd") + ")!")
            return
        }
        // A future date chosen before requestData has finished is ignored, and the shown date
        // stays as it was.
        if (t >= today!! && mList == null) return
        tv_time.text = time
        if (t>=today!!){
            RetrofitUtil.getService(ForecastService::class.java)
                .downloadFileWithDynamicUrlSync(mList!!.get(((t-today!!+1) / 24 / 60 / 60 / 1000).toInt()).url)
                .enqueue(object : DefaultCallBack<ResponseBody>() {
                    override fun onSuccess(result: ResponseBody?) {
                        writeFileToSDCard(result!!)
                    }
                })
        }else{
            getDay()
        }
    }
}
