/*
 * When a vp1 page is selected, checks the radio button at the same position in fragment.rg_china;
 * scroll callbacks do nothing.
 */
package com.fensarel.nwapp_wh.wh

import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager

/**
 * 页面切换时同步选中对应的单选按钮
 */
class ForecastPageChangeListener(private val fragment: WHFragmentNew) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Position indexes the group's button list directly, so button order must match page order.
     */
    override fun onPageSelected(position: Int) {
        (fragment.rg_china!!.getAllRadioButton(fragment.rg_china!!)[position] as RadioButton).isChecked =
            true
    }
}
