package com.fensarel.nwapp_wh.bean.live;

public class SurfComprehAbsent {
    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
