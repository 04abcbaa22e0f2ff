/*
 * Wraps one int code given at construction and kept in a private field.
 */
package com.fensarel.nwapp_wh.event;

public class XYFragmentEvent {
    private int code;

    public XYFragmentEvent(int code) {
        this.code = code;
    }
}
