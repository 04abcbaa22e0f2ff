// Stand-in for the AMap SDK class com.amap.api.location.AMapLocation (there is no AMap location
// service here): a position fix with the place names the stand-in fills in from its district data.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    String province = "";
    String city = "";
    String district = "";
    String adCode = "";
    String address = "";
    String street = "";
    String poiName = "";
    String building = "";
    String description = "";
    int errorCode = LOCATION_SUCCESS;

    public AMapLocation(String provider) {
        super(provider);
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

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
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
}
