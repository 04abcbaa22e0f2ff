package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one timestamped record of Double temperature, visibility and windS, each null when absent,
 * alongside the String fields sid and sidName.
 */
public class TrafficPeriodEntity implements Serializable {
    private String sid;
    private String sidName;

    private String datetime;
    private Double temperature;
    private Double visibility;
    private Double windS;

    public String getDatetime() {
        return datetime;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getWindS() {
        return windS;
    }
}
