/*
 * Base overlay for TrafficLackClusterItem clusters. It draws each cluster as a single marker built
 * from the cluster's first item. Subclasses supply the icon through getBitmapDes, and the position
 * goes through Utils.convertLatLng before the marker is added to the map.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_wh.map.cluster.Cluster;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.List;

public abstract class TrafficLackElementClusterOverlay<T extends TrafficLackClusterItem> extends ClusterOverlay<T> {


    public TrafficLackElementClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TrafficLackElementClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }


    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item sets the icon and the position. The cluster must hold at least one
        // item, or get(0) fails.
        TrafficLackClusterItem item = cluster.getClusterItems().get(0);

        MarkerOptions markerOption = new MarkerOptions();

        // An anchor of (0.5, 0.8) centres the icon horizontally and places the point 80% down its
        // height on the coordinate.
        markerOption.anchor(0.5f, 0.8f)
                .icon(getBitmapDes((T) item)).position(Utils.convertLatLng(mContext, item.getPosition()));

        // The marker is added to the map here, and the returned Marker is what the base overlay
        // receives.
        return mAMap.addMarker(markerOption);
    }

    /**
     * Subclasses build the icon for one item. It is called once for each marker created in
     * getMarkerFromCluster.
     */
    protected abstract BitmapDescriptor getBitmapDes(T clusterItem);
}
