/*
 * Glide target for one radar frame in fragment.bitmaps at this target's slot index. Each success
 * stores its bitmap in that slot while checkIndex is 0; each failure increments
 * fragment.failCount. After either, loadAll decides whether the set is settled; if so, and
 * checkIndex is still 0, failCount resets, null slots are dropped and a player is built from the
 * fragment's loop, delay and sleep settings: RadarTimedPlayerAssistor with the time list on the
 * success path, RadarUntimedPlayerAssistor on the failure path.
 */
package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.request.transition.Transition
import com.fensarel.nwapp_wh.util.SimpleTarget
import com.fensarel.nwapp_wh.util.playerutil.PlayerAssistor

class RadarFrameTarget(
    size: Int,
    private val fragment: WHFragmentNew,
    private val time: ArrayList<Long>
) : SimpleTarget<Bitmap>(size) {
    /**
     * Counts empty slots among the first ten and returns true when failCount equals that count;
     * with 8 loaded, 2 null and failCount 2 it returns true. A list shorter than ten counts all
     * ten, and that size test, evaluated first, keeps bitmaps[i] in range.
     */
    private fun loadAll(): Boolean {
        Log.e("test", "卫星图片加载成功")
        if (fragment.bitmaps == null) {
            return false
        }
        var j: Int = 0
        for (i in 0 until 10) {
            if (fragment.bitmaps!!.size < 10 ||
                fragment.bitmaps!![i] == null
            ) {
                j++
            }
        }
        Log.e("test", "failCount:" + fragment.failCount + "   j:" + j)

        return fragment.failCount == j
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Counted before loadAll so this failure is part of the comparison.
        fragment.failCount += 1
        if (loadAll() && fragment.checkIndex == 0) {
            fragment.failCount = 0
            try {
                // Drops the null slots of failed frames so the player's frame count equals the
                // real bitmaps.
                fragment.bitmaps!!.removeAll(setOf(null))
                val option = PlayerAssistor.Option(fragment.bitmaps!!.size)
                option.setAutoStart(false)
                option.setLoop(fragment.isLoop)//循环播放
                option.setDelay(fragment.delayTime)
                option.setSleep(fragment.sleepTime)//延迟速率
                Log.d("test", "onResourceReady: ${fragment.bitmaps!!.size}")
                Log.d("test", "onResourceReady: ${fragment.length}")
                //播放图片的方法
                fragment.playerAssistor = RadarUntimedPlayerAssistor(
                    option,
                    fragment,
                    fragment.MyImageViewPlayerListener()
                )
                fragment.playerAssistor!!.last()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        if (fragment.bitmaps != null && fragment.checkIndex == 0) {
            // Replaces the placeholder at index in place, keeping list length and frame order; a
            // slot must already exist there.
            fragment.bitmaps!!.removeAt(index)
            fragment.bitmaps!!.add(
                index,
                resource
            )
        }

        // Checked after storing, so this frame no longer counts as empty.
        if (loadAll() && fragment.checkIndex == 0) {
            Log.e("test", "雷达图片加载完成")
            fragment.failCount = 0
            try {
                fragment.bitmaps!!.removeAll(setOf(null))
                val option = PlayerAssistor.Option(fragment.bitmaps!!.size)
                option.setAutoStart(false)
                option.setLoop(fragment.isLoop)//循环播放
                option.setDelay(fragment.delayTime)
                option.setSleep(fragment.sleepTime)//延迟速率
                fragment.playerAssistor = RadarTimedPlayerAssistor(
                    option,
                    fragment,
                    time,
                    fragment.MyImageViewPlayerListener()
                )
                fragment.playerAssistor!!.last()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
