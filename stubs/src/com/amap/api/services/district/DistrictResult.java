// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictResult (there are no AMap
// search servers here): the districts found for a query, with the search's status.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> district;
    private final AMapException exception;

    DistrictResult(ArrayList<DistrictItem> district, AMapException exception) {
        this.district = district;
        this.exception = exception;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    /** Carries the status code, CODE_AMAP_SUCCESS when the search ran. */
    public AMapException getAMapException() {
        return exception;
    }
}
