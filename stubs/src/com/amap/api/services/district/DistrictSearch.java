// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictSearch (there are no AMap
// search servers here): answers district searches from the stand-in's data file
// (see DistrictData) on the main looper, as the SDK delivers its results.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    /** Declared like the SDK's, which throws when it cannot start; the stand-in never does. */
    public DistrictSearch(Context context) throws AMapException {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query == null ? new DistrictSearchQuery() : query;
        final DistrictResult result = new DistrictResult(DistrictData.search(q.getKeywords(), q.isShowBoundary()),
                new AMapException("success", AMapException.CODE_AMAP_SUCCESS));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistrictSearched(result);
            }
        });
    }
}
