/*
 * Orders ModelBean items by count from high to low, and breaks ties by sort from low to high.
 */
package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.bean.user.ModelBean

import java.util.Comparator

class DefaultModelSortComparator : Comparator<ModelBean> {
    override fun compare(o1: ModelBean?, o2: ModelBean?): Int {
        return if (o1!!.count == o2!!.count) { // 个数相同 按序号正序排
            o1.sort - o2.sort;
        } else { // 按个数倒序排
            // For counts 3 and 5 this gives 5 - 3 = 2, so the item with count 5 comes first.
            o2.count - o1.count
        }
    }
}
