/*
 * One observation station's record: its position (alt, lat, lon), city, county, name and sid, plus
 * one reading object per data group and an arrive flag. Only arrive can be changed after creation,
 * through setArrive. The class is Serializable, so an instance can be handed to ACache.put.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class ObserveData implements Serializable {
    /**
     * Boxed, unlike lat and lon, so an altitude that was never set reads as null rather than 0.
     */
    private Double alt;
    private AnionData anionData;
    private ArData arData;
    private AswHumData aswHumData;
    private AswSvmsData aswSvmsData;
    private AswSvwcData aswSvwcData;
    private AswSwwcData aswSwwcData;
    private CawnData cawnData;
    private String city;
    private String county;
    private FarmData farmData;
    private String farmDetail;
    /**
     * lat and lon are primitive: when never assigned they read 0.0, which looks the same as a real
     * coordinate of zero.
     */
    private double lat;
    private double lon;
    private String name;
    private RadiationBfData radiationBfData;
    private RadiationFzdData radiationFzdData;
    private String sid;
    private SsdData ssdData;
    /**
     * The only field with a setter; StaLiveData keeps records of this type in its arriveList.
     */
    private boolean arrive;

    public Double getAlt() {
        return alt;
    }

    public AnionData getAnionData() {
        return anionData;
    }

    public ArData getArData() {
        return arData;
    }

    public AswHumData getAswHumData() {
        return aswHumData;
    }

    public AswSvmsData getAswSvmsData() {
        return aswSvmsData;
    }

    public AswSvwcData getAswSvwcData() {
        return aswSvwcData;
    }

    public AswSwwcData getAswSwwcData() {
        return aswSwwcData;
    }

    public CawnData getCawnData() {
        return cawnData;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public FarmData getFarmData() {
        return farmData;
    }

    public String getFarmDetail() {
        return farmDetail;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public RadiationBfData getRadiationBfData() {
        return radiationBfData;
    }

    public RadiationFzdData getRadiationFzdData() {
        return radiationFzdData;
    }

    public String getSid() {
        return sid;
    }

    public SsdData getSsdData() {
        return ssdData;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }
}
