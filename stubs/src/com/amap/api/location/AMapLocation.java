// Stand-in for the AMap SDK class com.amap.api.location.AMapLocation (there is no AMap location
// service here): a position fix with the place names the stand-in fills in from its district data.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String cityCode = "";
    String adCode = "";
    String address = "";
    String street = "";
    String streetNum = "";
    String poiName = "";
    String aoiName = "";
    String building = "";
    String description = "";
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getBuilding() {
        return building;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
