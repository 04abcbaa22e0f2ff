/*
 * Serializable latitude and longitude pair as primitive doubles, so an unassigned value reads 0.0.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class Coord implements Serializable {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
