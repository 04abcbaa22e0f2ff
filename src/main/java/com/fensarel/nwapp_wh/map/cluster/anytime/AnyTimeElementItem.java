/*
 * Wraps one station record for clustering, built from either a SurfAnyTimeData or a StaInfoEntity.
 * The position is taken from that record's lat and lon once, at construction, and does not change
 * afterwards.
 */
package com.fensarel.nwapp_wh.map.cluster.anytime;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.map.cluster.ClusterItem;

public class AnyTimeElementItem implements ClusterItem {
    private LatLng mLatLng;
    /**
     * Each constructor sets only one of data and surfAnyTimeData and leaves the other null, so
     * callers tell the source apart by which getter returns non-null.
     */
    private StaInfoEntity data;
    private SurfAnyTimeData surfAnyTimeData;

    public AnyTimeElementItem(SurfAnyTimeData surfAnyTimeData) {
        this.mLatLng = new LatLng(surfAnyTimeData.getLat(),surfAnyTimeData.getLon());
        this.surfAnyTimeData = surfAnyTimeData;
    }

    public AnyTimeElementItem(StaInfoEntity data) {
        this.mLatLng = new LatLng(data.getLat(),data.getLon());
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getData() {
        return data;
    }

    public SurfAnyTimeData getSurfAnyTimeData() {
        return surfAnyTimeData;
    }
}
