/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs.
 */
package com.fensarel.nwapp_wh.wh

import android.view.MotionEvent
import android.view.View

class MapLockTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
