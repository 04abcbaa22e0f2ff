package com.fensarel.nwapp_wh.map.cluster;

/**
 * Decides whether a station's label value is beyond the normal range, so that the marker shows it
 * in the warning colour. Labels that are not numbers (empty, "*", "lack") are never over normal.
 */
public abstract class TextCriteria {

    public boolean overNormal(String text) {
        if (text == null) {
            return false;
        }
        float value;
        try {
            value = Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return overNormal(value);
    }

    protected abstract boolean overNormal(float value);
}
