/*
 * Turns a traffic reading or a station info record into a clustering item whose map position is
 * fixed when it is built. Only the bean given to the constructor is non-null.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.map.cluster.ClusterItem;

/**
 * 聚合item对象
 */

public class ElementTrafficItem implements ClusterItem {
    private LatLng mLatLng;
    private TrafficSingleData surfData;
    private StaInfoOtherEntity data;

    public ElementTrafficItem(TrafficSingleData surfData) {
        // Coordinates are boxed numbers here, so a null latitude or longitude throws during
        // unboxing.
        this.mLatLng = new LatLng(surfData.getLat().doubleValue(), surfData.getLon().doubleValue());
        this.surfData = surfData;
    }

    public ElementTrafficItem(StaInfoOtherEntity data) {
        this.mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public TrafficSingleData getSurfData() {
        return surfData;
    }

    public StaInfoOtherEntity getData() {
        return data;
    }

    /**
     * Swapping the station record does not move the item, because mLatLng is not touched.
     */
    public void setData(StaInfoOtherEntity data) {
        this.data = data;
    }
}
