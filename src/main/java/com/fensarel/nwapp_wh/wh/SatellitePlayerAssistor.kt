/*
 * Draws stored satellite frames onto fragment.gol, only while checkIndex is 2; a negative index or
 * null slot is skipped, and progress and labels are left untouched.
 */
package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor

class SatellitePlayerAssistor(
    option: PlayerAssistor.Option,
    private val fragment: WHFragmentNew,
    listener: WHFragmentNew.MyImageViewPlayerListener
) :
    PlayerAssistor(option, listener) {

    override fun playFrame(index: Int) {
        //绘制帧
        if (index >= fragment.bitmaps!!.size) {
            // Reaching or passing the bitmap count stops the player rather than reading past the
            // list.
            fragment.playerAssistor!!.stop()
        } else {
            if (index >= 0) {
                if (fragment.bitmaps != null && fragment.bitmaps!![index] != null) {
                    if (fragment.checkIndex == 2) {
                        //覆盖图层  Overlay 表示添加控件到地图上，并维护控件在地图上的生命周期
                        fragment.gol!!.setImage(
                            BitmapDescriptorFactory.fromBitmap(
                                fragment.bitmaps!![index]
                            )
                        )
                    }
                }
            }
        }
    }
}
