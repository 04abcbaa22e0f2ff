/*
 * Turns each cluster into a single map marker. The marker is placed at the first item's position,
 * converted through Utils.convertLatLng. Its icon comes from getBitmapDes, which each subclass
 * supplies for its own item type. updateCluster is empty here, so a cluster update does not change
 * the marker this class built.
 */
package com.fensarel.nwapp_wh.map.cluster.anytime;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_wh.map.cluster.Cluster;
import com.fensarel.nwapp_wh.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.List;

public abstract class AnyTimeElementClusterOverlay<T extends AnyTimeElementItem> extends ClusterOverlay<T> {

    public AnyTimeElementClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public AnyTimeElementClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    /**
     * Left empty on purpose, so no marker is restyled or moved when its cluster changes.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item is drawn, and any other items in the cluster do not affect the
        // marker. The cluster must hold at least one item, because get(0) throws on an empty list.
        List<T> items = cluster.getClusterItems();
        T item = items.get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        // The anchor (0.5, 0.8) puts the map point at the icon's horizontal centre and 80% of the
        // way down, so the lower part of the icon sits on the location.
        markerOptions.anchor(0.5f, 0.8f)
                .icon(getBitmapDes(item))
                .position(Utils.convertLatLng(mContext, item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * 根据不同数据内容构造marker图标
     */
    protected abstract BitmapDescriptor getBitmapDes(T item);
}
