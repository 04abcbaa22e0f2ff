/*
 * Pairs a location flag with a CityLatlngBean; the constructor sets both once and the class offers
 * only getters, so neither changes afterwards.
 */
package com.fensarel.nwapp_wh.citymanager;

import java.io.Serializable;

public class IsLocationModel implements Serializable {
    private CityLatlngBean city;
    private boolean location;

    public IsLocationModel(boolean location, CityLatlngBean city) {
        this.location = location;
        this.city = city;
    }

    public CityLatlngBean getCity() {
        return city;
    }

    public boolean isLocation() {
        return location;
    }
}
