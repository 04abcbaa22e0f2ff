/*
 * Sorts stations by value descending, comparing value × 10 truncated to Int, so 2.35 and 2.31
 * (both 23) tie.
 */
package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.bean.response.StatisticData
import java.util.Comparator

class StationValueDescendingComparator :Comparator<StatisticData.StationDataList>{
    override fun compare(o1: StatisticData.StationDataList, o2: StatisticData.StationDataList): Int {
        return (o2.value*10).toInt()-(o1.value*10).toInt()
    }
}
