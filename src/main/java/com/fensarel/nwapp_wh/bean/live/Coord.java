package com.fensarel.nwapp_wh.bean.live;

public class Coord {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
