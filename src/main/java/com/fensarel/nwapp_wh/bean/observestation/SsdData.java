/*
 * A single timestamped rz value for a station; sid and sidName have no getter.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class SsdData implements Serializable {
    private String sid;
    private String sidName;

    private String datetime;
    private Double rz;

    public String getDatetime() {
        return datetime;
    }

    public Double getRz() {
        return rz;
    }
}
