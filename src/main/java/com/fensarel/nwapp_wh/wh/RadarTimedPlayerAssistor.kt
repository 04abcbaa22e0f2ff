/*
 * Plays stored radar frames with a time label. An index at or past the bitmap count stops the
 * player; a valid non-null frame becomes the fragment.gol image only while checkIndex is 0. Every
 * index below the count then sets progress and labels the frame with time read in reverse: with
 * length 10, index 0 shows time[9], index 9 shows time[0].
 */
package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import android.util.Log
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor

class RadarTimedPlayerAssistor(
    option: PlayerAssistor.Option,
    private val fragment: WHFragmentNew,
    private val time: ArrayList<Long>,
    listener: WHFragmentNew.MyImageViewPlayerListener
) :
    PlayerAssistor(option, listener) {

    override fun playFrame(index: Int) {
        //绘制帧，并更新雷达时间
        Log.e("test", "雷达index:$index")
        if (index >= fragment.bitmaps!!.size) {
            fragment.playerAssistor!!.stop()
        } else {
            if (index >= 0) {
                if (fragment.bitmaps != null && fragment.bitmaps!![index] != null) {
                    if (fragment.checkIndex == 0) {
                        //覆盖图层  Overlay 表示添加控件到地图上，并维护控件在地图上的生命周期
                        fragment.gol!!.setImage(
                            BitmapDescriptorFactory.fromBitmap(
                                fragment.bitmaps!![index]
                            )
                        )
                    }
                }
            }
            fragment.progress = index
            // Adds 8 × 60 × 60 × 1000 = 28,800,000 ms before formatting, matching the BJT suffix.
            fragment.tv_radar_time!!.text =
                "雷达拼图(组合反射率) " + DateUtils.format(
                    time[fragment.length - 1 - index] + 8 * 60 * 60 * 1000.toLong(),
                    "yyyy年MM月dd日HH时mm分"
                ) + " BJT"
        }
    }
}
