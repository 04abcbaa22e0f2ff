/*
 * Glide target that, when a bitmap arrives, resizes the vp1 pager to the bitmap's aspect ratio at
 * screen width minus dp_48, then shows the bitmap in imageView.
 */
package com.fensarel.nwapp_wh.wh

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.util.DisplayUtil
import java.math.BigDecimal
import java.math.RoundingMode

class ForecastBitmapTarget(
    private val fragment: WHFragmentNew,
    private val imageView: ImageView
) :
    SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        val width = DisplayUtil.getScreenWidth(fragment.context) -
                fragment.context!!.resources.getDimension(R.dimen.dp_48)
        // Height is bitmap height over width (10 decimals, rounded up) times the available width;
        // a 1000×500 bitmap with width 1032 gives 0.5 × 1032 = 516.
        val height = BigDecimal(resource.height)
            .divide(
                BigDecimal(resource.width), 10,

                RoundingMode.UP
            )
            .multiply(BigDecimal(width.toString())).toInt()
        // The pager's own params are edited and set back, so setLayoutParams makes it lay out
        // again at the new height; a null params object throws.
        val layoutParams: ViewGroup.LayoutParams? =
            fragment.requireView().findViewById<ViewPager>(R.id.vp1).getLayoutParams()
        layoutParams!!.height = height
        fragment.requireView().findViewById<ViewPager>(R.id.vp1).setLayoutParams(layoutParams)
        imageView.setImageBitmap(resource)

    }
}
