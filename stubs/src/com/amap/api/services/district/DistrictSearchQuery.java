// Stand-in for the AMap SDK class com.amap.api.services.district.DistrictSearchQuery (there are no
// AMap search servers here): the keyword of a district search and whether boundaries come back.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    private boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    public boolean isShowBoundary() {
        return showBoundary;
    }
}
