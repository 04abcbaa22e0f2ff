/*
 * Accepts a reading only when it is below 99999, otherwise rejects it.
 */
package com.fensarel.nwapp_wh.live.filter;

public class DefaultValueFilter implements ValueFilter {

    @Override
    public boolean filter(float data) {
        return data < 99999.0f;
    }
}
