/*
 * A Serializable, read-only device record: name, number, status, alarm level and value, position,
 * elevation, and two times held as longs.
 */
package com.fensarel.nwapp_wh.virus;

import java.io.Serializable;

public class EfDeviceBean implements Serializable {
    /**
     * The alarm level and elevation are boxed and may be null; the primitive fields default to
     * zero.
     */
    private Integer alarmlevel;
    private String devicename;
    private String efvalue;
    private Double elevation;
    private long lastalarmtime;
    private long laststatustime;
    private double latitude;
    private double longitude;
    private String num;
    private String status;

    public Integer getAlarmlevel() {
        return alarmlevel;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getEfvalue() {
        return efvalue;
    }

    public Double getElevation() {
        return elevation;
    }

    public long getLastalarmtime() {
        return lastalarmtime;
    }

    public long getLaststatustime() {
        return laststatustime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }
}
