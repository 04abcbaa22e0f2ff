/*
 * Holds a boundary as a list of point lists like BoundaryData, but each point is a list of Double
 * values.
 */
package com.fensarel.nwapp_wh.bean.station;

import java.util.List;

public class BoundaryHzData {
    private List<List<List<Double>>> bound;

    public List<List<List<Double>>> getBound() {
        return bound;
    }

    public void setBound(List<List<List<Double>>> bound) {
        this.bound = bound;
    }
}
