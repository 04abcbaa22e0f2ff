/*
 * Holds the items that ClusterOverlay grouped together and the marker drawn for them; the overlay
 * adds items and sets the marker, and reads both back to re-use markers.
 */
package com.fensarel.nwapp_wh.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Items drawn as one marker.
 */
public class Cluster<T extends ClusterItem> {

    /**
     * getClusterItems returns this list itself, and the overlay uses it as a map key, so two
     * clusters match only when they hold equal items in the same order.
     */
    private List<T> mClusterItems = new ArrayList<>();
    private Marker mMarker;

    void addClusterItem(T clusterItem) {
        mClusterItems.add(clusterItem);
    }

    void setMarker(Marker marker) {
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public List<T> getClusterItems() {
        return mClusterItems;
    }
}
