package com.fensarel.nwapp_wh.map.cluster;

/**
 * The "other" elements (snow depth, present weather code, cloud amount, cloud base, evaporation)
 * have no warning level, so every value is shown in the normal colour.
 */
public class OtherTextCriteria extends TextCriteria {

    @Override
    protected boolean overNormal(float value) {
        return false;
    }
}
