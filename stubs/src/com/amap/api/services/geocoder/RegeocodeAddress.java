// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeAddress (there are no AMap
// search servers here): the address found for a point (province, city, district and their join).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final String cityCode;

    RegeocodeAddress(String province, String city, String district, String adCode, String cityCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return province + city + district;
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

    public String getCityCode() {
        return cityCode;
    }
}
