package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one set of statistics read through getters: int counts, two double scales and three String
 * height fields.
 */
public class ThunderStatisBean implements Serializable {
    /**
     * All the counts and both scales are primitives, so absent values read 0 rather than null.
     * Nothing here ties totle to the other counts.
     */
    private int cg;
    private int ic;
    /**
     * The three height values are Strings, so any numeric use needs parsing by the caller.
     */
    private String ic_height_average;
    private String ic_height_max;
    private String ic_height_min;
    private double ic_scale;
    private int negative;
    private double p_scale;
    private int positive;
    private int totle;

    public int getCg() {
        return cg;
    }

    public int getIc() {
        return ic;
    }

    public String getIc_height_average() {
        return ic_height_average;
    }

    public String getIc_height_max() {
        return ic_height_max;
    }

    public String getIc_height_min() {
        return ic_height_min;
    }

    public double getIc_scale() {
        return ic_scale;
    }

    public int getNegative() {
        return negative;
    }

    public double getP_scale() {
        return p_scale;
    }

    public int getPositive() {
        return positive;
    }

    public int getTotle() {
        return totle;
    }
}
