package com.fensarel.nwapp_wh.map.cluster;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items whose screen positions at the map's current zoom lie closer than clusterSize
 * pixels, and draws one marker per group through getMarkerFromCluster. The grouping runs on the
 * next turn of the main looper, so settings made right after the constructor (text criteria, click
 * listener) apply to the first drawing, and again whenever the zoom changes.
 */
public abstract class ClusterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    protected AMap mAMap;
    protected Context mContext;
    private List<T> mClusterItems;
    private List<Cluster<T>> mClusters = new ArrayList<>();
    private int mClusterSize;
    private ClusterClickListener<T> mClusterClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private float mClusteredZoom = -1;
    private boolean mDestroyed;

    private final Runnable mAssign = new Runnable() {
        @Override
        public void run() {
            assignClusters();
        }
    };

    public ClusterOverlay(AMap amap, int clusterSize, Context context) {
        this(amap, null, clusterSize, context);
    }

    public ClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mContext = context;
        mClusterItems = clusterItems == null ? new ArrayList<T>() : new ArrayList<>(clusterItems);
        mClusterSize = clusterSize;
        mAMap.addOnCameraChangeListener(this);
        mAMap.addOnMarkerClickListener(this);
        mHandler.post(mAssign);
    }

    public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * Builds the marker that stands for a new cluster.
     */
    public abstract Marker getMarkerFromCluster(Cluster<T> cluster);

    /**
     * Called for a cluster whose items are the same as before a re-grouping; it keeps its marker.
     */
    protected abstract void updateCluster(Cluster<T> cluster);

    /**
     * Removes the markers and stops following the map.
     */
    public void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacks(mAssign);
        mAMap.removeOnCameraChangeListener(this);
        mAMap.removeOnMarkerClickListener(this);
        for (Cluster<T> cluster : mClusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
        mClusters.clear();
        mClusterItems.clear();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (!mDestroyed && cameraPosition != null && cameraPosition.zoom != mClusteredZoom) {
            mHandler.removeCallbacks(mAssign);
            mHandler.post(mAssign);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (Cluster<T> cluster : mClusters) {
            if (marker.equals(cluster.getMarker())) {
                if (mClusterClickListener != null) {
                    mClusterClickListener.onClick(marker, cluster.getClusterItems());
                }
                return true;
            }
        }
        return false;
    }

    private void assignClusters() {
        if (mDestroyed) {
            return;
        }
        mClusteredZoom = mAMap.getCameraPosition().zoom;
        Projection projection = mAMap.getProjection();
        List<Cluster<T>> clusters = new ArrayList<>();
        List<Point> centres = new ArrayList<>();
        for (T item : mClusterItems) {
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster<T> target = null;
            for (int i = 0; i < clusters.size(); i++) {
                Point centre = centres.get(i);
                double distance = Math.hypot(point.x - centre.x, point.y - centre.y);
                if (distance < mClusterSize) {
                    target = clusters.get(i);
                    break;
                }
            }
            if (target == null) {
                target = new Cluster<>();
                clusters.add(target);
                centres.add(point);
            }
            target.addClusterItem(item);
        }

        // A cluster with the same items as before keeps its marker; the rest are drawn anew.
        Map<List<T>, Cluster<T>> previous = new HashMap<>();
        for (Cluster<T> old : mClusters) {
            previous.put(old.getClusterItems(), old);
        }
        for (Cluster<T> cluster : clusters) {
            Cluster<T> old = previous.remove(cluster.getClusterItems());
            if (old != null && old.getMarker() != null) {
                cluster.setMarker(old.getMarker());
                updateCluster(cluster);
            } else {
                cluster.setMarker(getMarkerFromCluster(cluster));
            }
        }
        for (Cluster<T> old : previous.values()) {
            if (old.getMarker() != null) {
                old.getMarker().remove();
            }
        }
        mClusters = clusters;
    }
}
