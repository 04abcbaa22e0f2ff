/*
 * One table row of name, city and value, set once by the constructor.
 */
package com.fensarel.nwapp_wh.bean;

public class AutoStationTableBean {
    private String city;
    private String name;
    private Float value;

    /**
     * Takes name before city; the float value is boxed, so getValue never returns null.
     */
    public AutoStationTableBean(String name, String city, float value) {
        this.name = name;
        this.city = city;
        this.value = value;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public Float getValue() {
        return value;
    }
}
