// Stand-in for the AMap SDK interface com.amap.api.location.AMapLocationListener (there is no AMap
// location service here): receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
