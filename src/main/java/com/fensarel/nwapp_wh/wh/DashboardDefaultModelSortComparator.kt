/*
 * Orders ModelBean items by count, highest first, and breaks ties by ascending sort; counts 5
 * before 3, equal counts sort 1 before 2.
 */
package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.bean.user.ModelBean
import java.util.Comparator

/**
 * json数据排序规则
 */
class DashboardDefaultModelSortComparator : Comparator<ModelBean> {
    override fun compare(o1: ModelBean, o2: ModelBean): Int {
        return if (o1.count == o2.count) {
            o1.sort - o2.sort
        } else {
            o2.count - o1.count
        }
    }
}
