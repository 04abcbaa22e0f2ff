package com.fensarel.nwapp_wh.map.cluster;

/**
 * Air temperature (°C): 35 °C and above is high temperature, 0 °C and below is freezing.
 */
public class TempTextCriteria extends TextCriteria {

    private static final float HIGH_TEMP = 35f;
    private static final float FREEZING = 0f;

    @Override
    protected boolean overNormal(float value) {
        return value >= HIGH_TEMP || value <= FREEZING;
    }
}
