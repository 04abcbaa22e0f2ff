/*
 * When the sun-times response arrives, splices sunrise and sunset marker rows into
 * whFragment.hourList, then binds that list to whFragment.rvHourWeather through a new
 * MyHourAdapter in onComplete. onSuccess edits the shared list in place, so hourList must be
 * non-null and non-empty before the response is handled, and the adapter shows the list as it
 * stands when onComplete runs.
 */
package com.fensarel.nwapp_wh.wh

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.fensarel.nwapp_wh.adapter.MyHourAdapter
import com.fensarel.nwapp_wh.bean.forecast.HourGrid
import com.fensarel.nwapp_wh.bean.main.SunRiseMsg
import com.fensarel.nwapp_wh.net.DefaultCallBack

import java.util.Calendar

class HourSunRiseCallback(private val whFragment: WHFragment) : DefaultCallBack<SunRiseMsg>() {
    // 在逐小时列表中插入日出、日落项
    override fun onSuccess(msg: SunRiseMsg?) {
        run {
            val result  = msg!!.result
            val beginTime = result.sunrise
            val endTime = result.sunset
            // The "00" defaults keep the parse below from failing when a time is empty or has no
            // colon.
            var beginH = "00"
            var endH = "00"
            var endM = "00"
            if (!TextUtils.isEmpty(beginTime)) {
                if (beginTime.indexOf(":") != -1) {
                    // Keeps only the hour, so "06:12" gives "06"; it must equal a HourGrid.hour
                    // string exactly, leading zero included.
                    beginH = beginTime.split(":".toRegex()).toTypedArray()[0]
                }
            }
            if (!TextUtils.isEmpty(endTime)) {
                if (endTime.indexOf(":") != -1) {
                    endH = endTime.split(":".toRegex()).toTypedArray()[0]
                    endM = endTime.split(":".toRegex()).toTypedArray()[1]
                }
            }
            val mCount = whFragment.hourList!!.size
            for (i in 0 until mCount) {
                if (beginH == whFragment.hourList!![i].hour) {
                    val sunRiseGrid: HourGrid = HourGrid()
                    // Negative weatherCode values set the sunrise (-1) and sunset (-2) rows apart
                    // from forecast hours.
                    sunRiseGrid.weatherCode = -1
                    sunRiseGrid.temperature = "日出"
                    sunRiseGrid.hour = beginTime
                    // Inserts just after the matching hour and breaks at once, so the shifted
                    // indices and the fixed mCount bound are not used again.
                    whFragment.hourList!!.add(i + 1, sunRiseGrid)
                    break
                }
            }
            // The sunrise row lands at index 1 or later, so index 0 is still the first forecast
            // hour.
            whFragment.hourList!![0].hour = "现在"
            val nowHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            val nowMinute = Calendar.getInstance()[Calendar.MINUTE]
            val endMinute = Integer.parseInt(endM)
            val endHour = Integer.parseInt(endH)
            // Sunset counts as passed only when the time is strictly later: with sunset 18:40,
            // both 18:41 and 19:05 are gone, but 18:40 is not.
            val isGone = nowHour > endHour || nowHour == endHour && nowMinute > endMinute
            if (isGone) {
                whFragment.hourList!!.removeAt(0)
            } else {
                for (i in 0 until whFragment.hourList!!.size) {
                    if (endH == whFragment.hourList!![i].hour) {
                        val sunSetGrid: HourGrid = HourGrid()
                        sunSetGrid.weatherCode = -2
                        sunSetGrid.temperature = "日落"
                        sunSetGrid.hour = endTime
                        whFragment.hourList!!.add(i + 1, sunSetGrid)
                        break
                    }
                }
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        whFragment.rvHourWeather!!.adapter = MyHourAdapter(whFragment.hourList, whFragment.context)
    }
}
