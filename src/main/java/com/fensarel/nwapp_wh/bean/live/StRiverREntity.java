/*
 * Read-only record pairing a long datetime with boxed flow and waterLevel values that may be null.
 */
package com.fensarel.nwapp_wh.bean.live;

public class StRiverREntity {
    private long datetime;
    private Double flow;
    private Double waterLevel;

    public long getDatetime() {
        return datetime;
    }

    public Double getFlow() {
        return flow;
    }

    public Double getWaterLevel() {
        return waterLevel;
    }
}
