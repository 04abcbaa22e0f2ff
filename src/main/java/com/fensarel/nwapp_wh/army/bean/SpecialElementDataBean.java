/*
 * Holds one station's reading of one element: station id and name, position and elevation, the
 * element code and element_zn, the value with its unit, and observe. It has getters only and is
 * Serializable, so it can travel in a Bundle or Intent.
 */
package com.fensarel.nwapp_wh.army.bean;

import java.io.Serializable;

public class SpecialElementDataBean implements Serializable {
    private String element;
    private String element_zn;
    /**
     * Boxed Doubles stay null when absent; unboxing a missing one throws.
     */
    private Double elevation;
    private Double lat;
    private Double lon;
    private String observe;
    private String staName;
    private String staid;
    private String unit;
    private String value;

    public String getElement() {
        return element;
    }

    public String getElement_zn() {
        return element_zn;
    }

    public Double getElevation() {
        return elevation;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getObserve() {
        return observe;
    }

    public String getStaName() {
        return staName;
    }

    public String getStaid() {
        return staid;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
