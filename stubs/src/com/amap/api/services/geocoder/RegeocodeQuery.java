// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeQuery (there are no AMap
// search servers here): a reverse-geocoding request for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final String latLonType;

    /** latLonType: GeocodeSearch.GPS or AMap's own system (the system the point is given in); the stand-in has no radius. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getLatLonType() {
        return latLonType;
    }
}
