/*
 * Accepts a reading only when it is below 99990, a lower cutoff than DefaultValueFilter.
 */
package com.fensarel.nwapp_wh.live.filter;

public class VisValueFilter implements ValueFilter {
    @Override
    public boolean filter(float data) {
        return data < 99990.0f;
    }
}
