/*
 * A Spinner that, once setSpinnerItem reports more than four items, caps its dropdown list height
 * on every layout pass. It does this by reaching Spinner's private mPopup field through reflection
 * and setting the height from a dimension resource. The count must be set before layout for the
 * cap to apply.
 */
package com.fensarel.nwapp_wh.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListPopupWindow
import android.widget.Spinner
import com.fensarel.nwapp_wh.R

class LimitPopupHeightSpinner(
    context: Context,
    attrs: AttributeSet? = null
) : Spinner(context, attrs) {

    private var spinnerItem: Int = 0
    companion object {
        private const val LIMIT_VISIBLE_SCROLL = 4
    }

    fun setSpinnerItem(spinnerItem: Int) {
        this.spinnerItem = spinnerItem
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (spinnerItem > LIMIT_VISIBLE_SCROLL) {
            limitListPopupHeight()
        }
    }

    /**
     * 通过反射限制popup的高度
     */
    private fun limitListPopupHeight() {
        try {
            val popupField = Spinner::class.java.getDeclaredField("mPopup")
            popupField.isAccessible = true
            // When mPopup is not a ListPopupWindow, the as? cast gives null and no height is set.
            val popup = popupField.get(this) as? ListPopupWindow
            popup?.height = resources.getDimension(R.dimen.dp_314).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
