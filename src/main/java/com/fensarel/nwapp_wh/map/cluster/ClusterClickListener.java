package com.fensarel.nwapp_wh.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Reports a tap on a cluster marker with every item the cluster holds.
 */
public interface ClusterClickListener<T extends ClusterItem> {

    void onClick(Marker marker, List<T> clusterItems);
}
