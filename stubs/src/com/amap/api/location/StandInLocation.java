// Part of the AMap SDK stand-in (there is no device fix or AMap location service here): the
// position the stand-in's location client and map report. It comes from the system property
// nwapp.location = "lat,lon" (GCJ-02), default 30.50,114.40 (武汉 洪山区); the place names come
// from the stand-in's district data. Not an AMap class.
package com.amap.api.location;

import com.amap.api.services.district.DistrictData;

public final class StandInLocation {
    public static final String PROPERTY = "nwapp.location";

    private StandInLocation() {
    }

    public static AMapLocation current() {
        double lat = 30.50;
        double lon = 114.40;
        String setting = System.getProperty(PROPERTY);
        if (setting != null && setting.contains(",")) {
            String[] parts = setting.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        }
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        DistrictData.Place place = DistrictData.locate(lat, lon);
        l.province = place.province;
        l.city = place.city;
        l.district = place.district;
        l.adCode = place.adcode;
        l.address = place.province + place.city + place.district;
        return l;
    }
}
