/*
 * Cluster item wrapping a StaInfoOtherEntity, with its map position taken once from the entity's
 * latitude and longitude when it is constructed.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.map.cluster.ClusterItem;

public class TrafficLackClusterItem implements ClusterItem {

    private LatLng mLatLng;
    private StaInfoOtherEntity surfData;

    public TrafficLackClusterItem(StaInfoOtherEntity p) {

        // The LatLng is built from the values read at construction, so later changes to the
        // entity's coordinates do not move the item.
        mLatLng = new LatLng(p.getLat(), p.getLon());

        surfData = p;
    }


    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoOtherEntity getSurfData() {
        return surfData;
    }
}
