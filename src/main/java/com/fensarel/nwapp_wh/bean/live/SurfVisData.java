/*
 * Holds one timestamped record of three Float values and three Integer q-prefixed companions,
 * exposed read-only.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfVisData implements Serializable {
    private String datetime;
    private Float vis10Mi;
    private Float vis1Mi;
    private Float visMin;
    /**
     * The companion names insert Hor, as in qvisHor1Mi for vis1Mi and qvisHor10Mi for vis10Mi, so
     * pair them by suffix, not by exact name.
     */
    private Integer qvisHor1Mi;
    private Integer qvisHor10Mi;
    private Integer qvisMin;

    public String getDatetime() {
        return datetime;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public Float getVisMin() {
        return visMin;
    }

    public Integer getQvisHor1Mi() {
        return qvisHor1Mi;
    }

    public Integer getQvisHor10Mi() {
        return qvisHor10Mi;
    }

    public Integer getQvisMin() {
        return qvisMin;
    }
}
