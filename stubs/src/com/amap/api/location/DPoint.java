// Stand-in for the AMap SDK class com.amap.api.location.DPoint (there is no AMap location service
// here): a latitude/longitude pair for CoordinateConverter.
package com.amap.api.location;

public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
