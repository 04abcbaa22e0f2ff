package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds a String datetime and an Integer anion, which reads null when absent, alongside the String
 * fields sid and sidName.
 */
public class AnionData implements Serializable {
    private String sid;
    private String sidName;

    private String datetime;
    private Integer anion;

    public String getDatetime() {
        return datetime;
    }

    public Integer getAnion() {
        return anion;
    }
}
