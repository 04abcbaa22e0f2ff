/*
 * Holds one timestamped temperature record of Float readings, two String times for the maximum and
 * minimum, and Integer q-prefixed companions. All of it is read through getters, and there are no
 * setters.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfTempData implements Serializable {
    private String datetime;
    private Float tempChange24H;
    private Float tempMax;
    private Float tempMax24H;
    /**
     * tempMaxTime and tempMinTime are raw Strings, not parsed times, so callers do any date
     * handling and must expect null.
     */
    private String tempMaxTime;
    private Float tempMin;
    private Float tempMin24H;
    private String tempMinTime;
    private Float temperature;
    /**
     * The six Integers match the six Float fields one to one, with temperature paired to qtem. The
     * two time Strings have no companion.
     */
    private Integer qtem;
    private Integer qtemChange24H;
    private Integer qtemMax;
    private Integer qtemMax24H;
    private Integer qtemMin;
    private Integer qtemMin24H;

    public String getDatetime() {
        return datetime;
    }

    public Float getTempChange24H() {
        return tempChange24H;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMax24H() {
        return tempMax24H;
    }

    public String getTempMaxTime() {
        return tempMaxTime;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public Float getTempMin24H() {
        return tempMin24H;
    }

    public String getTempMinTime() {
        return tempMinTime;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Integer getQtem() {
        return qtem;
    }

    public Integer getQtemChange24H() {
        return qtemChange24H;
    }

    public Integer getQtemMax() {
        return qtemMax;
    }

    public Integer getQtemMax24H() {
        return qtemMax24H;
    }

    public Integer getQtemMin() {
        return qtemMin;
    }

    public Integer getQtemMin24H() {
        return qtemMin24H;
    }
}
