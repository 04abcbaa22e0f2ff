/*
 * Shows a forecast colour-spot image for one element, forecast interval, issue hour and date. Each
 * control (the date dialog, the interval list, the issue-hour list and the element tabs) rebuilds
 * a time string from the on-screen texts and calls requestData, so those TextViews act as the
 * shared state. requestData first fetches a record that describes the picture, then downloads the
 * picture bytes, and writeFileToSDCard turns them into a bitmap shown in xy_color. A sequence
 * counter lets only the newest request change the view.
 */
package com.fensarel.nwapp_wh.number_forecast

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.live.XYColor
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.util.ToastUtil
import com.fensarel.nwapp_wh.view.SelectItemDialog
import com.fensarel.nwapp_wh.view.ZoomImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Implements the time dialog's listener, so a date picked there comes back through getTimeData.
 */
class TempActivity : BaseActivity(R.layout.activity_sate), NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private var tv_time: TextView? = null
    private var aging: TextView? = null

    private var menuLayout: DrawerLayout? = null
    private var action_tab: RadioGroup? = null
    private var iv_back: FloatingActionButton? = null
    private var btn_menu: FloatingActionButton? = null
    private var time_h: TextView? = null
    private var xy_color: ZoomImageView? = null
    /**
     * Holds the element code that is sent with every request; it starts as "ER01" and is replaced
     * by the tag of whichever tab is checked.
     */
    var elementArray = "ER01"
    val forecastTimes = Arrays.asList("1", "3", "6", "12", "24")
    var forecast: String? = "1"
    var requestStatus: Boolean = false //请求状态
    /**
     * Raised by one on each requestData call, so callbacks can tell whether a newer request has
     * started since theirs.
     */
    private var requestSeq = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //将背景图片延伸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT;
        }
        // xy_color must be looked up before the first requestData, because every callback
        // dereferences it with !!.
        xy_color = findViewById(R.id.xy_color)
        // The first load uses today's date, interval "1" and issue hour "08", giving yyyyMMdd
        // followed by "0800".
        requestData(elementArray, "1", DateUtils.formatNow("yyyyMMdd") + "0800")
        tv_time = findViewById(R.id.time)
        action_tab = findViewById(R.id.action_tab)
        menuLayout = findViewById(R.id.drawer_menu)
        tv_time!!.text = DateUtils.formatNow("yyyy-MM-dd")
        iv_back = findViewById(R.id.iv_back)
        btn_menu = findViewById(R.id.btn_menu)
        time_h = findViewById(R.id.time_h)
        aging = findViewById(R.id.aging)
        tv_time!!.setOnClickListener {
            showTimeDialog()
        }

        time_h!!.setOnClickListener {
            val dialog = SelectItemDialog()
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
            dialog.setData(Arrays.asList("1", "3", "6", "12", "24"))
            dialog.setOnItemClickListener { data ->
                time_h!!.setText(data)
                // The displayed date is parsed as yyyy-MM-dd and reformatted as yyyyMMdd, then the
                // issue hour and "00" are appended; for example yyyyMMdd with "20" gives
                // yyyyMMdd2000.
                var dateTime = DateUtils.format(
                    DateUtils.parseLongDate(
                        tv_time!!.text.toString(),
                        "yyyy-MM-dd"
                    ), "yyyyMMdd"
                )
                requestData(elementArray, time_h!!.text.toString(), dateTime + aging!!.text + "00")
            }
            dialog.show(supportFragmentManager, "tag")
        }
        aging!!.setOnClickListener {
            val dialog = SelectItemDialog()
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style)
            // The only issue hours offered are "08" and "20", and that text becomes the hour part
            // of the request time.
            dialog.setData(Arrays.asList("08", "20"))
            dialog.setOnItemClickListener { data ->
                aging!!.setText(data)
                var dateTime = DateUtils.format(
                    DateUtils.parseLongDate(
                        tv_time!!.text.toString(),
                        "yyyy-MM-dd"
                    ), "yyyyMMdd"
                )
                requestData(elementArray, time_h!!.text.toString(), dateTime + aging!!.text + "00")
            }
            dialog.show(supportFragmentManager, "tag")
        }


        iv_back!!.setOnClickListener { v: View? -> finish() }
        // Toggles the drawer anchored to the right edge.
        btn_menu!!.setOnClickListener { v: View? ->
            if (menuLayout!!.isDrawerVisible(Gravity.RIGHT)) {
                menuLayout!!.closeDrawer(Gravity.RIGHT)
            } else {
                menuLayout!!.openDrawer(Gravity.RIGHT)
            }
        }

        action_tab!!.setOnCheckedChangeListener { group, checkedId ->
            elementArray = findViewById<View>(checkedId).tag as String
            var dateTime = DateUtils.format(
                DateUtils.parseLongDate(
                    tv_time!!.text.toString(),
                    "yyyy-MM-dd"
                ), "yyyyMMdd"
            )
            requestData(elementArray, time_h!!.text.toString(), dateTime + aging!!.text + "00")
        }

    }

    //<editor-fold desc="请求数据相关">
    private fun requestData(element: String, forecast: String, time: String) {
        // seq captures this call's number; if a later call raises requestSeq, every callback from
        // this one returns without touching the view.
        val seq = ++requestSeq

        val responseLiveCall = RetrofitUtil.getService(ForecastService::class.java).xyColorSpotPicture(
            time, element, forecast
        )
        Log.e("test", responseLiveCall.request().url().toString())
        responseLiveCall.enqueue(object : DefaultCallBack<XYColor>() {
            override fun onSuccess(t: XYColor?) {
                // Example: requests 1 and 2 are sent, and request 1's reply arrives last; its seq
                // is 1 while requestSeq is 2, so the reply is ignored.
                if (seq != requestSeq) return
                // A missing body or a missing picture record hides the image and shows a toast
                // instead of starting a download.
                if (t == null || t.forecastPictureEntity == null) {
                    xy_color!!.visibility = View.INVISIBLE
                    ToastUtil.showToast("暂无数据！")
                    return
                } else {
                    // The record's filepath is put into the path query of the download address as
                    // it stands.
                    val urlPicture = "http://203.0.113.10:8082/api/forecast/xyForecast/file?path=${t.forecastPictureEntity?.filepath}"
                    Log.e("test", urlPicture)
                    RetrofitUtil.getService(ForecastService::class.java).downloadFileWithDynamicUrlSync(urlPicture)
                        .enqueue(object : DefaultCallBack<ResponseBody>() {
                            override fun onSuccess(result: ResponseBody?) {
                                // The same check is repeated here, because a newer request may
                                // start while the download is still running.
                                if (seq != requestSeq) return
                                writeFileToSDCard(result!!)
                            }

                            // A failed download hides the image, but only when this request is
                            // still the newest.
                            override fun onFail(call: Call<ResponseBody>, t: Throwable) {
                                super.onFail(call, t)
                                if (seq != requestSeq) return
                                xy_color!!.visibility = View.INVISIBLE
                            }
                        })
                    // The image view becomes visible as soon as the download is queued, before any
                    // bytes arrive; the failure paths hide it again.
                    xy_color!!.visibility = View.VISIBLE
                }
            }

            override fun onFail(call: Call<XYColor>, t: Throwable) {
                super.onFail(call, t)
                if (seq != requestSeq) return
                xy_color!!.visibility = View.INVISIBLE
            }
        })
    }
    //</editor-fold>

    fun showTimeDialog() {
        val fragment = NumberForecastTimeDialog()
        val bundle = Bundle()
        // Passes the date currently shown, in yyyy-MM-dd form, to the dialog under the "dateTime"
        // key.
        bundle.putString("dateTime", tv_time!!.text.toString())
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "editTimeDialog")
    }

    //<editor-fold desc="文件写入">
    fun writeFileToSDCard(body: ResponseBody) {
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            // The file goes in the app's external files directory and is named by the current
            // milliseconds, so two downloads in different milliseconds never share a file.
            val file = File(
                getExternalFilesDir(null).toString() + File.separator + System.currentTimeMillis() + ".png"
            )

            try {
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                // Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
                // stream.
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) break
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()

                val layoutParams = xy_color!!.layoutParams
                // Sets the view width to the screen width minus 40 dp, converted to pixels.
                layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40f)
                xy_color!!.layoutParams = layoutParams
                // When decoding fails, decodeFile gives null: the image is hidden and the method
                // returns, but the finally block still closes the streams and deletes the file.
                val myBitmap = BitmapFactory.decodeFile(file.absolutePath) ?: run { xy_color!!.visibility = View.INVISIBLE; return }
                Log.e("test", myBitmap.width.toString())
                Glide.with(this).load(myBitmap).into(xy_color!!)

            } catch (e: IOException) {
                Log.e("test", e.toString())
                xy_color!!.visibility = View.INVISIBLE
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
                // The file is deleted on every path, because the decoded bitmap already holds the
                // pixels in memory.
                file.delete()
            }
        } catch (e: IOException) {
            Log.e("test", e.toString())
        }

    }
    //</editor-fold>


    override fun getTimeData(time: String) {
        Log.d("test", "getTimeData: $time")
        val currentTimeMillis = System.currentTimeMillis()
        // A date whose parsed value is later than now is refused with a toast, and the displayed
        // date and the image stay unchanged.
        if (DateUtils.parseLongDate(time, "yyyy-MM-dd") > currentTimeMillis) {
            showToast("所选时间不能超过当前时间")
            return
        }
        tv_time!!.text = time
        // The date is read back from tv_time after it has been set, then combined with the current
        // interval and issue hour in the same way as the other controls.
        var dateTime =
            DateUtils.format(DateUtils.parseLongDate(tv_time!!.text.toString(), "yyyy-MM-dd"), "yyyyMMdd")
        requestData(elementArray, time_h!!.text.toString(), dateTime + aging!!.text + "00")
    }

}
