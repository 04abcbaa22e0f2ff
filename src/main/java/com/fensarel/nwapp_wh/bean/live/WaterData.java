package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

/**
 * Pairs a primitive int size with a list of WaterWarn. size is stored apart from the list's own
 * length.
 */
public class WaterData {
    private int size;
    private List<WaterWarn> waterWarns;

    public int getSize() {
        return size;
    }

    public List<WaterWarn> getWaterWarns() {
        return waterWarns;
    }
}
