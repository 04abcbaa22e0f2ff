/*
 * The same shape as RadiationBfData, but its fzd readings are Integers, so they carry no fraction
 * and each is null when absent.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class RadiationFzdData implements Serializable {
    /**
     * sid and sidName have no getter here.
     */
    private String sid;
    private String sidName;

    private String datetime;
    private Integer fzdDirect;
    private Integer fzdNet;
    private Integer fzdReflect;
    private Integer fzdScat;
    private Integer fzdTotal;

    public String getDatetime() {
        return datetime;
    }

    public Integer getFzdDirect() {
        return fzdDirect;
    }

    public Integer getFzdNet() {
        return fzdNet;
    }

    public Integer getFzdReflect() {
        return fzdReflect;
    }

    public Integer getFzdScat() {
        return fzdScat;
    }

    public Integer getFzdTotal() {
        return fzdTotal;
    }
}
