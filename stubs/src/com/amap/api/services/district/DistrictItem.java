// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictItem (there are no AMap
// search servers here): one district of a DistrictResult, from the stand-in's district data.
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private final String adcode;
    private final String[] boundary;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String adcode, String[] boundary) {
        this.adcode = adcode;
        this.boundary = boundary;
    }

    public String getAdcode() {
        return adcode;
    }

    /** One string "lng,lat;lng,lat;..." per boundary ring; empty unless the query asked for boundaries. */
    public String[] districtBoundary() {
        return boundary;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
