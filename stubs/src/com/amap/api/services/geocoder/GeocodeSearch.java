// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeSearch (there are no AMap
// search servers here): reverse geocoding answers with the district of the stand-in's data whose
// boundary holds the point (else the nearest centre), on the main looper, code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictData;

public class GeocodeSearch {
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /** Declared like the SDK's, which throws when it cannot start; the stand-in never does. */
    public GeocodeSearch(Context context) throws AMapException {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        double lat = p.getLatitude();
        double lon = p.getLongitude();
        if (GPS.equals(query.getLatLonType())) {
            try {
                DPoint gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                        .coord(new DPoint(lat, lon)).convert();
                lat = gcj.getLatitude();
                lon = gcj.getLongitude();
            } catch (Exception ignored) {
                // the point is used as given
            }
        }
        DistrictData.Place place = DistrictData.locate(lat, lon);
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place.province, place.city, place.district));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
