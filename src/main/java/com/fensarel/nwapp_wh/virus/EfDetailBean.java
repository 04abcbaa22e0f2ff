/*
 * A Serializable reading: its value kept as text and its send time as a long.
 */
package com.fensarel.nwapp_wh.virus;

import java.io.Serializable;

public class EfDetailBean implements Serializable {
    private String curvalue;
    private long sendtime;

    public String getCurvalue() {
        return curvalue;
    }

    public long getSendtime() {
        return sendtime;
    }
}
