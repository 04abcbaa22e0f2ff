package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of three nullable Doubles, pm1, pm10 and pm25, alongside the String
 * fields sid and sidName. Any of the readings may be null.
 */
public class CawnData implements Serializable {
    private String sid;
    private String sidName;

    private String datetime;
    private Double pm1;
    private Double pm10;
    private Double pm25;

    public String getDatetime() {
        return datetime;
    }

    public Double getPm1() {
        return pm1;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getPm25() {
        return pm25;
    }
}
