package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.ImgForecastAdapter
import com.fensarel.nwapp_wh.adapter.WarnAdapter
import com.fensarel.nwapp_wh.base.BaseFragment
import com.fensarel.nwapp_wh.bean.ForecastImageProduct
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.net.RetrofitUtil
import com.fensarel.nwapp_wh.net.api.ForecastService
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup
import kotlinx.android.synthetic.main.fragment_wh_new.*

class WHFragmentNew : BaseFragment(), View.OnClickListener {

    lateinit var mContext: Context

    var length = 0
    private var indexStyle = 0

    var iv_play: ImageView? = null
    var rg_china: MultiLineRadioGroup? = null
    private var url: ArrayList<String>? = null

    lateinit var warnList: MutableList<MetroWarnReponse>
    private lateinit var rl_warn: RadiusLinearLayout
    private lateinit var rv_warn: RecyclerView
    private lateinit var tv_warn_num: TextView
    private lateinit var no_warn: ImageView
    private val warnsNew: MutableList<MetroWarnReponse> = arrayListOf()

    var chinaImg: Map<String, String>? = null

    fun getForecastImageProduct() {

        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastImageProduct("000000")
        Log.e("test", call.request().url().toString())

        call.enqueue(object : DefaultCallBack<ForecastImageProduct>() {
            override fun onSuccess(result: ForecastImageProduct?) {
                // A null result throws here, and nothing is shown.
                chinaImg = result!!.result
                val imgUrl: MutableList<String> = ArrayList()
                // The insertion order here sets the page order in vp1. A missing key becomes the
                // text "null" and is still passed to Glide.
                imgUrl.add(chinaImg!!["ER24-024"].toString())   //24小时预报
                imgUrl.add(chinaImg!!["ER24-048"].toString())   //48小时预报
                imgUrl.add(chinaImg!!["ER24-072"].toString())   //72小时预报
                val mImageViews = arrayListOf<ImageView>()
                val mImageUrls = arrayListOf<String>()

                for (i in imgUrl.indices) {
                    // mContext must be initialized before the response arrives, or this throws.
                    val imageView = ImageView(mContext)
                    val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    imageView.layoutParams = params
                    imageView.adjustViewBounds = true

                    // Throws if the fragment has lost its context by the time the response
                    // arrives.
                    Glide.with(context!!).asBitmap().load(imgUrl[i]).into(ForecastBitmapTarget(this@WHFragmentNew, imageView))
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    mImageViews.add(imageView)
                    mImageUrls.add(imgUrl[i])
                }

                vp1!!.adapter = ImgForecastAdapter(context, mImageViews, mImageUrls)
                vp1!!.setOnPageChangeListener(ForecastPageChangeListener(this@WHFragmentNew))
                // The listener is set before the first button is checked, so the initial selection
                // goes through it.
                rg_china!!.setOnCheckedChangeListener(ForecastCheckedChangeListener(this@WHFragmentNew))
                (rg_china!!.getAllRadioButton(rg_china)[0] as RadioButton).isChecked = true
            }
        })
    }

    /***
     * 视频播放button点击监听器
     */
    inner class MyImageViewPlayerListener : PlayerAssistor.PlayerListener {
        override fun onLoadSuceess() {}
        override fun onSlide(index: Int) {}
        override fun onFrame(index: Int) {}
        override fun onFirst() {}
        override fun onPrev() {}
        override fun onStop() {
            // The play icon shows while stopped or paused, and the stop icon shows while playing.
            // This needs iv_play and a context to be present.
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_play))
        }

        override fun onLast() {}
        override fun onNext() {}
        override fun onPlay() {
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_stop_new))

        }

        override fun onPause() {
            iv_play!!.setImageDrawable(context!!.resources.getDrawable(R.mipmap.ic_play))
        }
    }

    fun autoSplitText(tv: TextView): CharSequence {
        val rawText = tv.text.toString(); //原始文本
        val tvPaint: Paint = tv.paint; //paint，包含字体等信息
        // Width without padding. Before layout this can be zero or negative; then every character
        // lands on its own line through the lineWidth == chWidth check.
        val tvWidth = (tv.width - tv.paddingLeft - tv.paddingRight).toFloat(); //控件可用宽度

        //将原始文本按行拆分
        val rawTextLines = rawText.replace("\r".toRegex(), "").split("\n").toTypedArray()
        val sbNewText = StringBuilder()
        for (rawTextLine in rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine)
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                var lineWidth = 0f
                var cnt = 0
                while (cnt != rawTextLine.length) {
                    val ch = rawTextLine[cnt]
                    val chWidth = tvPaint.measureText(ch.toString())
                    lineWidth += chWidth
                    // a character wider than the whole line still goes on its own line
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch)
                    } else {
                        sbNewText.append("\n")
                        lineWidth = 0f
                        // Stepping back here cancels the ++cnt below, so the character that
                        // overflowed is measured again at the start of the new line.
                        --cnt
                    }
                    ++cnt
                }
            }
            sbNewText.append("\n")
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Every source line got a trailing "\n" above. The last one is dropped unless the raw
            // text itself ended with a newline. For example, "ab" that fits becomes "ab\n" and is
            // trimmed back to "ab".
            sbNewText.deleteCharAt(sbNewText.length - 1)
        }
        if (tv.text is Spanned) {
            var ss = tv.text as Spanned
            // The breaks are inserted into a copy of the original Spanned, so its spans are kept
            // instead of returning the plain StringBuilder.
            val ssb: SpannableStringBuilder = SpannableStringBuilder(ss)
            if (sbNewText.toString().contains("\n")) {
                var insetSize = 0
                for ((i, _) in sbNewText.toString().split("\n").withIndex()) {
                    if (i != sbNewText.toString().split("\n").size - 1) {
                        // The offset adds i to the running segment lengths to account for the
                        // newlines already inserted before this point.
                        insetSize += sbNewText.toString().split("\n")[i].length + i
                        ssb.insert(insetSize, "\n")
                    }
                }
            }
            ss = ssb
            return ss
        }
        return sbNewText
    }

    fun getWarnsNew(): List<MetroWarnReponse> {
        return warnsNew
    }

    /***
     * 预警列表赋值
     */
    fun addTopMap(warnList: MutableList<MetroWarnReponse>?) {
        val warnsTmp: MutableList<MetroWarnReponse> = arrayListOf()
        // warnsNew is cleared and refilled on every call, and getWarnsNew returns this same list.
        warnsNew.clear()
        // A null list throws here.
        for (warn in warnList!!) {
            warnsNew.add(warn)
        }
        if (warnList.size > 0) {
            val warnsFiltered: MutableList<MetroWarnReponse> = arrayListOf()
            if (warnsNew.isEmpty()) {
                rl_warn.visibility = View.GONE
                tv_warn_num.text = "（0条）"

                val drawable = resources.getDrawable(
                        if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark)
                no_warn.setImageDrawable(drawable)
                no_warn.visibility = View.VISIBLE
                rv_warn.visibility = View.GONE
                rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), 0)
            } else {
                no_warn.visibility = View.GONE
                rv_warn.visibility = View.VISIBLE
                rl_warn.visibility = View.VISIBLE
                tv_warn_num.text = "（" + warnsNew.size + "条）"
                rv_warn.adapter = WarnAdapter(mContext, warnsNew)
                // The bottom padding is 12dp only while the list is shown. The empty states use 0.
                rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt())
            }

        } else {
            val drawable = resources.getDrawable(
                    if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark)
            no_warn.setImageDrawable(drawable)
            no_warn.visibility = View.VISIBLE
            rv_warn.visibility = View.GONE
            tv_warn_num.text = "（0条）"
            rl_warn.setPadding(resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_12).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), 0)

        }
    }


    private fun setHistory() {
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_wh_new
    }

    override fun onClick(v: View?) {

    }
}
