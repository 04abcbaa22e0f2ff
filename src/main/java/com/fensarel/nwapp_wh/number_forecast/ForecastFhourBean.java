/*
 * Data holder read from a reply: filepath, the sxTimes string list and the int timeIndex, with
 * getters only.
 */
package com.fensarel.nwapp_wh.number_forecast;

import java.util.List;

public class ForecastFhourBean {
    private String filepath;
    private List<String> sxTimes;
    private int timeIndex;

    public String getFilepath() {
        return filepath;
    }

    public List<String> getSxTimes() {
        return sxTimes;
    }

    public int getTimeIndex() {
        return timeIndex;
    }
}
