/*
 * Carries one timestamped record of Float pressure values, each with an Integer q-prefixed
 * companion, readable only through getters because nothing in the class assigns the fields.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfPrsData implements Serializable {
    private String datetime;
    /**
     * Each of pressure, prsChange3H, prsChange24H, prsMax, prsMin and prsSea has a q-prefixed
     * Integer below. The wrapper types let an absent value stay null instead of reading as 0.
     */
    private Float pressure;
    private Float prsChange24H;
    private Float prsChange3H;
    private Float prsMax;
    private Float prsMin;
    private Float prsSea;
    /**
     * The declared order differs from the Float block above, with qprsChange3H before
     * qprsChange24H, so match pairs by name, not by position.
     */
    private Integer qprs;
    private Integer qprsChange3H;
    private Integer qprsChange24H;
    private Integer qprsMax;
    private Integer qprsMin;
    private Integer qprsSea;

    public String getDatetime() {
        return datetime;
    }

    public Float getPressure() {
        return pressure;
    }

    public Float getPrsChange24H() {
        return prsChange24H;
    }

    public Float getPrsChange3H() {
        return prsChange3H;
    }

    public Float getPrsMax() {
        return prsMax;
    }

    public Float getPrsMin() {
        return prsMin;
    }

    public Float getPrsSea() {
        return prsSea;
    }

    public Integer getQprs() {
        return qprs;
    }

    public Integer getQprsChange3H() {
        return qprsChange3H;
    }

    public Integer getQprsChange24H() {
        return qprsChange24H;
    }

    public Integer getQprsMax() {
        return qprsMax;
    }

    public Integer getQprsMin() {
        return qprsMin;
    }

    public Integer getQprsSea() {
        return qprsSea;
    }
}
