/*
 * Serializable record of one named point with boxed Double lat and lon and six primitive double
 * readings: co, no2, o3, pm10, pm2d5 and so2.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;

public class HbtPattern implements Serializable {
    private String name;
    /**
     * Primitive doubles read 0.0 when never assigned, so a zero here cannot be told apart from a
     * missing value, unlike lat and lon, which stay null.
     */
    private double co;
    private Double lat;
    private Double lon;
    private double no2;
    private double o3;
    private double pm10;
    private double pm2d5;
    private double so2;

    public double getCo() {
        return co;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public double getNo2() {
        return no2;
    }

    public double getO3() {
        return o3;
    }

    public double getPm10() {
        return pm10;
    }

    public double getPm2d5() {
        return pm2d5;
    }

    public double getSo2() {
        return so2;
    }
}
