/*
 * On a cluster click reads surfData and data of the first clustered item into locals and does
 * nothing more with them.
 */
package com.fensarel.nwapp_wh.wh

import com.amap.api.maps.model.Marker
import com.fensarel.nwapp_wh.map.cluster.ClusterClickListener
import com.fensarel.nwapp_wh.map.cluster.single.TextElementItem

class StationClusterClickListener() : ClusterClickListener<TextElementItem> {
    override fun onClick(marker: Marker?, clusterItems: MutableList<TextElementItem>) {
        // Expects at least one item; an empty list throws.
        val surfData = clusterItems[0].surfData
        val data = clusterItems[0].data
    }
}
