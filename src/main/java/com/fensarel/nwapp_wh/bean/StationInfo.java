/*
 * Holds staId and staName; Gson's @SerializedName maps the JSON keys sid and name onto them.
 */
package com.fensarel.nwapp_wh.bean;

import com.google.gson.annotations.SerializedName;

public class StationInfo {

    @SerializedName("name")
    private String staName;
    @SerializedName("sid")
    private String staId;

    public String getStaId() {
        return staId;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    /**
     * toString returns only staId, so text views of the object show the id, or null if it was
     * never set.
     */
    @Override
    public String toString() {
        return staId;
    }
}
