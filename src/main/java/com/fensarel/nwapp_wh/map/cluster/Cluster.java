package com.fensarel.nwapp_wh.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Items drawn as one marker. The centre is the position of the first item added.
 */
public class Cluster<T extends ClusterItem> {

    private LatLng mLatLng;
    private List<T> mClusterItems = new ArrayList<>();
    private Marker mMarker;

    Cluster(LatLng latLng) {
        mLatLng = latLng;
    }

    void addClusterItem(T clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return mClusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return mLatLng;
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
