// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictItem (there are no AMap
// search servers here): one district of a DistrictResult, from the stand-in's district data.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String citycode;
    private final String level;
    private final LatLonPoint center;
    private final String[] boundary;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String name, String adcode, String citycode, String level, LatLonPoint center, String[] boundary) {
        this.name = name;
        this.adcode = adcode;
        this.citycode = citycode;
        this.level = level;
        this.center = center;
        this.boundary = boundary;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getLevel() {
        return level;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    /** One string "lng,lat;lng,lat;..." per boundary ring; empty unless the query asked for boundaries. */
    public String[] districtBoundary() {
        return boundary;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
