/*
 * Read-only record of an id, a name and two time strings, minTime and maxTime, kept as text with
 * no parsing or ordering check.
 */
package com.fensarel.nwapp_wh.bean.live;

public class LatestTyphoonData {
    private String id;
    private String maxTime;
    private String minTime;
    private String name;

    public String getId() {
        return id;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getName() {
        return name;
    }
}
