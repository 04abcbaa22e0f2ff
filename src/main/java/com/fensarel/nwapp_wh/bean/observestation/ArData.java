package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of two nullable Doubles, phrain and pre, alongside the String
 * fields sid and sidName, with the readings read through getters.
 */
public class ArData implements Serializable {
    private String sid;
    private String sidName;

    private String datetime;
    private Double phrain;
    private Double pre;

    public String getDatetime() {
        return datetime;
    }

    public Double getPhrain() {
        return phrain;
    }

    public Double getPre() {
        return pre;
    }
}
