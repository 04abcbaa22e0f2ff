/*
 * Copies an AMapLocation's description, coordinates, adCode and address parts into plain fields
 * that are set once in the constructor. The record can go through Java serialization with a fixed
 * serialVersionUID.
 */
package com.fensarel.nwapp_wh.citymanager;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 一次定位结果: 描述、坐标、行政区划代码与地址各级.
 */
public class AppLocation implements Serializable {

    /**
     * Fixed, so stored copies still read back after compatible changes to the class; changing this
     * value makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so every field is fixed after construction.
     */
    private String description;
    private double lat;
    private double lon;
    private String adCode;
    private String province;
    private String city;
    private String building;
    private String district;
    private String address;
    private String street;

    /**
     * Argument order matters: several Strings sit side by side, so swapping, say, city and
     * district still compiles but stores each value in the other's field.
     */
    public AppLocation(String description, double lat, double lon, String adCode, String province, String city,
                       String building, String district, String address, String street) {
        this.description = description;
        this.lat = lat;
        this.lon = lon;
        this.adCode = adCode;
        this.province = province;
        this.city = city;
        this.building = building;
        this.district = district;
        this.address = address;
        this.street = street;
    }

    /**
     * Passes the location's values on in the main constructor's order; a null location throws
     * NullPointerException at its first getter.
     */
    public AppLocation(AMapLocation location) {
        this(location.getDescription(), location.getLatitude(), location.getLongitude(), location.getAdCode(),
                location.getProvince(), location.getCity(), location.getBuilding(), location.getDistrict(),
                location.getAddress(), location.getStreet());
    }

    public String getDescription() {
        return description;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBuilding() {
        return building;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }
}
