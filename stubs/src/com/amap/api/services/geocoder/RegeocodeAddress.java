// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeAddress (there are no AMap
// search servers here): the address found for a point (its province, city and district joined).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;

    RegeocodeAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getFormatAddress() {
        return province + city + district;
    }
}
