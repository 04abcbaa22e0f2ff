/*
 * Maps checked radio buttons to vp1 pages, the opposite direction of ForecastPageChangeListener:
 * rb10, rb11 and rb12 select pages 0, 1 and 2.
 */
package com.fensarel.nwapp_wh.wh

import androidx.viewpager.widget.ViewPager
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup

/**
 * 选中单选按钮时切换到对应页面
 */
class ForecastCheckedChangeListener(private val fragment: WHFragmentNew) :
    MultiLineRadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
        // Any other checked id leaves the current page unchanged.
        when (checkedId) {
            R.id.rb10 -> {
                fragment.requireView().findViewById<ViewPager>(R.id.vp1)
                    .setCurrentItem(0)
            }
            R.id.rb11 -> {
                fragment.requireView().findViewById<ViewPager>(R.id.vp1)
                    .setCurrentItem(1)
            }
            R.id.rb12 -> {
                fragment.requireView().findViewById<ViewPager>(R.id.vp1)
                    .setCurrentItem(2)
            }
        }
    }
}
