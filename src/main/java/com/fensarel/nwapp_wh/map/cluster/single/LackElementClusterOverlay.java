/*
 * Renders each cluster of LackClusterItem subtypes as one AMap marker placed at the cluster's
 * first item. Its icon is produced by the subclass through getBitmapDes.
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

public abstract class LackElementClusterOverlay<T extends LackClusterItem> extends ClusterOverlay<T> {
    public LackElementClusterOverlay(AMap aMap, int clusterSize, Context context) {
        super(aMap, clusterSize, context);
    }

    public LackElementClusterOverlay(AMap aMap, List<T> clusterItems, int clusterSize, Context context) {
        super(aMap, clusterItems, clusterSize, context);
    }

    /**
     * 获取聚合点的Marker
     */
    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Needs a non-empty cluster, because the first item's icon and position represent every
        // item grouped with it.
        LackClusterItem clusterItem = cluster.getClusterItems().get(0);
        final MarkerOptions markerOptions = new MarkerOptions();
        // The 0.8 vertical anchor sets the point 80% down the icon, so most of the marker sits
        // above the location.
        markerOptions.anchor(0.5f, 0.8f)
                .icon(getBitmapDes((T)clusterItem))
                .position(Utils.convertLatLng(mContext, clusterItem.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * Empty, so markers keep the icon built when they were added.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    protected abstract BitmapDescriptor getBitmapDes(T element);
}
