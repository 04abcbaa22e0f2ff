/*
 * Plain holder for one station element: an element code and a second element name, the station id
 * and name, its latitude, longitude and elevation, a table name and a unit. Unlike Army3hBean, it
 * does not implement Serializable, so it cannot be put into an Intent as a serializable extra as
 * it stands.
 */
package com.fensarel.nwapp_wh.army.bean;

public class SpecailElementBean {

    private String element;
    private String elementZn;
    /**
     * These are primitive doubles, so a value that is never set reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private double elevation;
    private double lat;
    private double lon;
    private String staName;
    private String staid;
    private String table;
    private String unit;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getElementZn() {
        return elementZn;
    }

    public void setElementZn(String elementZn) {
        this.elementZn = elementZn;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public String getStaid() {
        return staid;
    }

    public void setStaid(String staid) {
        this.staid = staid;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
