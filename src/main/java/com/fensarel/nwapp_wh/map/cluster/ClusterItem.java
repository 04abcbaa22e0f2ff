package com.fensarel.nwapp_wh.map.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * An item that a ClusterOverlay places on the map by its position.
 */
public interface ClusterItem {

    LatLng getPosition();
}
