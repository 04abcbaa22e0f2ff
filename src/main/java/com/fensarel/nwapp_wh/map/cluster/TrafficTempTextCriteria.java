package com.fensarel.nwapp_wh.map.cluster;

/**
 * Road surface temperature (°C) at the traffic stations: 0 °C and below means an icy road, 55 °C
 * and above a road hot enough to soften the surface.
 */
public class TrafficTempTextCriteria extends TextCriteria {

    private static final float ICING = 0f;
    private static final float ROAD_HOT = 55f;

    @Override
    protected boolean overNormal(float value) {
        return value <= ICING || value >= ROAD_HOT;
    }
}
