package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.net.api.WHForecastImageProduct

/**
 * Orders the Wuhan forecast pictures by lead time (number, in hours), shortest first, so the pages
 * follow the 24/48/72-hour buttons.
 */
class WhSortComparator : Comparator<WHForecastImageProduct> {
    override fun compare(o1: WHForecastImageProduct, o2: WHForecastImageProduct): Int {
        return o1.number - o2.number
    }
}
