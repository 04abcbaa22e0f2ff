/*
 * Serializable record of one station reading with boxed Double lgtd, lttd and drp, which may be
 * null, plus strings stcd, stnm and tm; tm stays unparsed text.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class StPptnR implements Serializable {
    private Double lgtd;
    private Double lttd;
    private String stcd;
    private String stnm;
    private String tm;
    private Double drp;

    public Double getLgtd() {
        return lgtd;
    }

    public Double getLttd() {
        return lttd;
    }

    public String getStcd() {
        return stcd;
    }

    public String getStnm() {
        return stnm;
    }

    public String getTm() {
        return tm;
    }

    public Double getDrp() {
        return drp;
    }
}
