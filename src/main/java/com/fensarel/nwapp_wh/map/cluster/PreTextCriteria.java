package com.fensarel.nwapp_wh.map.cluster;

/**
 * Precipitation (mm): 50 mm and more is rainstorm level.
 */
public class PreTextCriteria extends TextCriteria {

    private static final float RAINSTORM = 50f;

    @Override
    protected boolean overNormal(float value) {
        return value >= RAINSTORM;
    }
}
