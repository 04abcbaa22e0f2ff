/*
 * Holds one timestamped record of ten Float values split into windD- and windS- fields, with only
 * two Integer q-prefixed companions, all read through getters.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfWindData implements Serializable {
    private String datetime;
    /**
     * The windD and windS fields share the suffixes 10Mi, 2Mi, Inst and InstMax. windDSMax and
     * windSMax have no matching q field.
     */
    private Float windD10Mi;
    private Float windD2Mi;
    private Float windDInst;
    private Float windDInstMax;
    private Float windDSMax;
    private Float windS10Mi;
    private Float windS2Mi;
    private Float windSInst;
    private Float windSInstMax;
    private Float windSMax;
    /**
     * Only the InstMax pair has companions, and their prefix is qwin, so the other eight Floats
     * carry no q value at all.
     */
    private Integer qwinSInstMax;
    private Integer qwinDInstMax;

    public String getDatetime() {
        return datetime;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }

    public Integer getQwinSInstMax() {
        return qwinSInstMax;
    }

    public Integer getQwinDInstMax() {
        return qwinDInstMax;
    }
}
