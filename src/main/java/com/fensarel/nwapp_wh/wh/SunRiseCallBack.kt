/*
 * Takes a sunrise/sunset response and writes its two times into the fragment's sun_start and
 * sun_end text views.
 */
package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.bean.main.SunRiseMsg
import com.fensarel.nwapp_wh.net.DefaultCallBack

class SunRiseCallBack (private val fragment: WHFragmentNew): DefaultCallBack<SunRiseMsg>() {

    override fun onSuccess(sunRiseMsg: SunRiseMsg?) {

        // A null message, or a null sun_start or sun_end view, throws NullPointerException here.
        sunRiseMsg!!.result.run {
            val sunrise = sunrise
            val sunset = sunset
            fragment.sun_start!!.text = sunrise
            fragment.sun_end!!.text = sunset
        }
    }

    override fun onComplete() {
        super.onComplete()
    }
}
