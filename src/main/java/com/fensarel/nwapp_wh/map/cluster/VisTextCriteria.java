package com.fensarel.nwapp_wh.map.cluster;

/**
 * Visibility, labelled in km: below 1 km is fog level.
 */
public class VisTextCriteria extends TextCriteria {

    private static final float FOG = 1f;

    @Override
    protected boolean overNormal(float value) {
        return value < FOG;
    }
}
