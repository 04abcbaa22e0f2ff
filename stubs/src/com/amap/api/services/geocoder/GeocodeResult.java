// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeResult (there are no AMap
// search servers here): only the type the OnGeocodeSearchListener callback names; the stand-in
// runs no forward geocoding, so none is ever delivered.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
