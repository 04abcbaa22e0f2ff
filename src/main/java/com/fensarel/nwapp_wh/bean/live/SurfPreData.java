/*
 * Holds one timestamped record of Float values from pre through pre24H, each with an Integer
 * q-prefixed companion, readable only through getters. No setter or constructor assigns any field,
 * so values can only arrive by writing the private fields from outside, such as by reflection or
 * Java deserialization.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfPreData implements Serializable {
    private String datetime;
    /**
     * Each Float pairs with the Integer of the same suffix below, as pre with qpre and pre1H with
     * qpre1H. A missing value reads as null, not 0.
     */
    private Float pre;
    private Float pre12H;
    private Float pre1H;
    private Float pre24H;
    private Float pre3H;
    private Float pre6H;
    private Integer qpre;
    private Integer qpre1H;
    private Integer qpre3H;
    private Integer qpre6H;
    private Integer qpre12H;
    private Integer qpre24H;

    public String getDatetime() {
        return datetime;
    }

    public Float getPre() {
        return pre;
    }

    public Float getPre12H() {
        return pre12H;
    }

    public Float getPre1H() {
        return pre1H;
    }

    public Float getPre24H() {
        return pre24H;
    }

    public Float getPre3H() {
        return pre3H;
    }

    public Float getPre6H() {
        return pre6H;
    }

    public Integer getQpre() {
        return qpre;
    }

    public Integer getQpre1H() {
        return qpre1H;
    }

    public Integer getQpre3H() {
        return qpre3H;
    }

    public Integer getQpre6H() {
        return qpre6H;
    }

    public Integer getQpre12H() {
        return qpre12H;
    }

    public Integer getQpre24H() {
        return qpre24H;
    }
}
