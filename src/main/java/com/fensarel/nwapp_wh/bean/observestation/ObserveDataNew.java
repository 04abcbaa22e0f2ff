/*
 * A reduced station record: position, name, sid and a CawnDataFilter reading in place of
 * ObserveData's full set; StaLiveDataFilter holds these in its arriveList.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class ObserveDataNew implements Serializable {
    private Double alt;
    private CawnDataFilter cawnData;
    private String city;
    /**
     * Boxed here, unlike ObserveData's primitive coordinates, so an absent value reads null.
     */
    private Double lat;
    private Double lon;
    private String name;
    private String sid;

    public Double getAlt() {
        return alt;
    }

    public CawnDataFilter getCawnData() {
        return cawnData;
    }

    public String getCity() {
        return city;
    }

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
