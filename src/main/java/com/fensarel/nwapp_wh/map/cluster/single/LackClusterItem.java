/*
 * Clustering item for one station info record, placed at the record's latitude and longitude. The
 * position is read once in the constructor and never changes.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.map.cluster.ClusterItem;

public class LackClusterItem implements ClusterItem {
    private LatLng mLatLng;

    private StaInfoEntity surfData;

    public LackClusterItem(StaInfoEntity surfData) {
        this.mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.surfData = surfData;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getSurfData() {
        return surfData;
    }
}
