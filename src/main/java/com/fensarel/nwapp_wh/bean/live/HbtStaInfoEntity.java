/*
 * Serializable station entry with sid, name and boxed lat and lon; HbtData lists these under
 * lackSta, with the same location fields as HbtExchange but no readings.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class HbtStaInfoEntity implements Serializable {
    private Double lat;
    private Double lon;
    private String name;
    private String sid;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }
}
