/*
 * Combines the same two-column child menu as ModelActivity with a forecast image that the user
 * filters through two radio groups, one for element and one for forecast hours. Each selection
 * change stores the choice in element and forecast, then calls requestData. requestData asks
 * ForecastService for the picture record of today's 0800 run and falls back once to the 2000 run.
 * A found record starts a second download, and writeFileToSDCard saves, decodes and shows the
 * result in xy_color. Every callback compares its own request parameters with the current
 * selection, so only replies for the latest choice change the image.
 */
package com.fensarel.nwapp_wh.xy

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.ChildMenuAdapter
import com.fensarel.nwapp_wh.bean.live.XYColor
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.DisplayUtil
import com.fensarel.nwapp_wh.util.StartUtil
import com.fensarel.nwapp_wh.view.ZoomImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable

import okhttp3.ResponseBody

import retrofit2.Call

class ModelActivityNew: BaseActivity(R.layout.activity_model_xy_new, false) {

    private lateinit var rv: RecyclerView
    private lateinit var xy_color: ZoomImageView
    private lateinit var tvTitle: TextView
    private lateinit var element_tab: RadioGroup
    private lateinit var time_tab: RadioGroup
    /**
     * Codes sent as the element parameter. Position i is chosen by the i-th radio button in
     * element_tab, so the list order must match the layout order.
     */
    val elementArray= listOf("ER01", "TMP")
    /**
     * Forecast hours, in the same order as time_tab's buttons. For example, checking the third
     * button selects "6".
     */
    val forecastTimes= listOf("1", "3", "6", "12", "24")
    var element: String? = "ER01"
    var forecast: String? = "1"
    /**
     * False while the 0800 run is being tried and true after falling back to 2000. Each tab change
     * resets it, so every new selection gets both tries.
     */
    var requestStatus = false

    /**
     * Lets the time tab's first, programmatic check pass without a request, because the element
     * tab's default check has already started one.
     */
    var firstOpen = true

    override fun initView(savedInstance: Bundle?) {
        super.initView(savedInstance)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        rv = findViewById(R.id.model_xy_rv)
        xy_color = findViewById(R.id.xy_color)
        tvTitle = findViewById(R.id.model_xy_title)
        element_tab = findViewById(R.id.element_tab)
        time_tab = findViewById(R.id.time_tab)
        rv.layoutManager = GridLayoutManager(this, 2)
        val serializable = intent.getSerializableExtra("childs") as ModelBean

        val adapter = ChildMenuAdapter(this, serializable.children)
        adapter.setOnItemClickListener(object : ChildMenuAdapter.OnItemClickListener {
            override fun onItem(childrenBean: ChildrenBean) {
                if (childrenBean.children.size > 0) {
                    val intent = Intent(this@ModelActivityNew, ModelLowerActivity::class.java)
                    intent.putExtra("childs", childrenBean as Serializable)
                    startActivity(intent)
                } else {
                    //启动对应的页面
                    this@ModelActivityNew.checkProduct(this@ModelActivityNew, childrenBean)
                }
            }
        })
        rv.adapter = adapter
        tvTitle.text = serializable.name
        //要素
        element_tab.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<View>(checkedId)
            val indexOfChild = group.indexOfChild(radioButton)
            element = elementArray[indexOfChild]
            requestStatus = false
            // forecast starts as "1", so the first call after launch asks for ER01 at 1 hour with
            // version 0800.
            requestData(elementArray[indexOfChild], forecast!!, "0800")
        }
        //时效
        time_tab.setOnCheckedChangeListener { group, checkedId ->
            if (!firstOpen) {
                val radioButton = group.findViewById<View>(checkedId)
                val indexOfChild = group.indexOfChild(radioButton)
                forecast = forecastTimes[indexOfChild]
                requestStatus = false
                requestData(element!!, forecastTimes[indexOfChild], "0800")
            } else {
                // Consumed once. Every later check change on the time tab runs the request branch
                // above.
                firstOpen = false
            }
        }
        //选中默认项，由要素选项触发首次请求
        (element_tab.getChildAt(0) as RadioButton).isChecked = true
        (time_tab.getChildAt(0) as RadioButton).isChecked = true
    }

    private fun requestData(element: String, forecastTime: String, forecastVesion: String) {

        // Builds the run string: today's date as yyyyMMdd followed by the version, either 0800 or
        // 2000.
        val currentDate = DateUtils.formatNow("yyyyMMdd") + forecastVesion

        RetrofitUtil.getService(ForecastService::class.java).xyColorSpotPicture(currentDate, element, forecastTime).enqueue(object : DefaultCallBack<XYColor>() {
            override fun onSuccess(result: XYColor?) {
                // Each call captures its own element and forecastTime. If the user switched to TMP
                // while an ER01 request was still running, this check discards the late ER01
                // reply.
                if (element != this@ModelActivityNew.element || forecastTime != forecast) return
                if (result == null || result.forecastPictureEntity == null) {
                    // The first empty result retries the same selection with version 2000. A
                    // second empty result hides the image instead of retrying again.
                    if (!requestStatus) {
                        requestStatus = true
                        requestData(element, forecastTime, "2000")
                    } else {
                        xy_color.visibility = View.INVISIBLE
                    }
                }
                else {
                    // The file path from the returned record is passed as a query parameter to
                    // fetch the image bytes through a dynamic URL.
                    val url = "http://203.0.113.10:8082/api/forecast/xyForecast/file?path=${result.forecastPictureEntity.filepath}"
                    Log.e("test", url)

                    RetrofitUtil.getService(ForecastService::class.java).downloadFileWithDynamicUrlSync(url).enqueue(object : DefaultCallBack<ResponseBody>() {
                        override fun onSuccess(response: ResponseBody?) {
                            // The same stale check runs before writing, so a slow download cannot
                            // replace the image of a newer selection.
                            if (element != this@ModelActivityNew.element || forecastTime != forecast) return
                            writeFileToSDCard(response!!)
                        }

                        override fun onFail(call: Call<ResponseBody>, t: Throwable) {
                            super.onFail(call, t)
                            if (element != this@ModelActivityNew.element || forecastTime != forecast) return
                            xy_color.visibility = View.INVISIBLE
                        }
                    })
                    // The image is made visible as soon as the download is queued. A failed
                    // download or an undecodable file hides it again later.
                    xy_color.visibility = View.VISIBLE
                }
            }

            override fun onFail(call: Call<XYColor>, t: Throwable) {
                super.onFail(call, t)
                if (element != this@ModelActivityNew.element || forecastTime != forecast) return
                // A failed record request hides the image without trying version 2000. Only an
                // empty successful reply triggers that fallback.
                xy_color.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * 文件流写到本地
     */
    fun writeFileToSDCard(responseBody: ResponseBody) {
        // Both streams are declared outside the try so that finally can close whichever ones were
        // opened before a failure.
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        // The inner try hides the image on any IOException during the copy. This outer try only
        // catches IOException thrown by the close calls in finally.
        try {
            try {
                // Each download goes to a new file named by the current milliseconds in
                // app-specific external storage. It is deleted once decoded.
                val filePath: String = getExternalFilesDir(null).toString() + File.separator + System.currentTimeMillis() + ".png"

                val file = File(filePath)
                inputStream = responseBody.byteStream()
                outputStream = FileOutputStream(file)
                val data = ByteArray(4096)
                responseBody.contentLength()
                var read: Int=-1
                // read returns -1 at the end of the stream. Each pass writes only the count just
                // read, so a short last chunk adds no leftover buffer bytes.
                while ((inputStream.read(data)).also { read = it } != -1) {
                    outputStream.write(data, 0, read)
                }
                outputStream.flush()
                //按屏幕宽度调整并显示图片
                val layoutParams = xy_color.layoutParams
                // The width is the screen width minus 40dp, converted to pixels for the current
                // density, so the image spans the screen less fixed side space.
                layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 40.0f)
                xy_color.setLayoutParams(layoutParams)
                var bitmap = BitmapFactory.decodeFile(file.absolutePath)
                file.delete()
                // decodeFile returns null when the bytes are not a decodable image. In that case
                // the image is hidden and Glide is not called.
                if (bitmap == null) {
                    xy_color.visibility = View.INVISIBLE
                    return
                }
                Log.e("test", bitmap.width.toString())
                Glide.with(this).load(bitmap).into(xy_color)

            } catch (e: IOException) {
                Log.e("test", e.toString())
                xy_color.visibility = View.INVISIBLE
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            Log.e("test", e.toString())
        }
    }



    /**
     * 加载对应页面
     */
    private fun checkProduct(context: Context, childrenBean: ChildrenBean) {
        var path = ""
        var category = ""
        var title = ""
        // StartUtil makes the page choice from the tapped item. Only the region label is fixed
        // here.
        StartUtil.start(path, category, "襄阳", title, context, childrenBean)

    }



    override fun initData() {
        super.initData()
    }



}
