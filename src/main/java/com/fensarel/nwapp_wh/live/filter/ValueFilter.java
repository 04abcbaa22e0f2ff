/*
 * Declares one boolean test that is applied to a single float reading.
 */
package com.fensarel.nwapp_wh.live.filter;

public interface ValueFilter {

    boolean filter(float data);
}
