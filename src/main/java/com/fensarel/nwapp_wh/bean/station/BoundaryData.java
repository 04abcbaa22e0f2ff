/*
 * Holds a boundary as a list of LatLon point lists, replaced whole by setBound.
 */
package com.fensarel.nwapp_wh.bean.station;

import java.util.List;

public class BoundaryData {
    private List<List<LatLon>> bound;

    public List<List<LatLon>> getBound() {
        return bound;
    }

    public void setBound(List<List<LatLon>> bound) {
        this.bound = bound;
    }
}
