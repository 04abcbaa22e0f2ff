/*
 * One timestamped set of Double readings (bfDirect, bfNet, bfReflect, bfScat, bfTotal) for a
 * station; any reading can be null.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class RadiationBfData implements Serializable {
    /**
     * sid and sidName have no getter, so callers can't read them through this class.
     */
    private String sid;
    private String sidName;

    private Double bfDirect;
    private Double bfNet;
    private Double bfReflect;
    private Double bfScat;
    private Double bfTotal;
    private String datetime;

    public Double getBfDirect() {
        return bfDirect;
    }

    public Double getBfNet() {
        return bfNet;
    }

    public Double getBfReflect() {
        return bfReflect;
    }

    public Double getBfScat() {
        return bfScat;
    }

    public Double getBfTotal() {
        return bfTotal;
    }

    public String getDatetime() {
        return datetime;
    }
}
