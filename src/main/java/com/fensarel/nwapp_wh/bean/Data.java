/*
 * Holds a reply as plain fields, six Strings and a map from String keys to Datas values, with a
 * getter and setter for each of the seven.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.Map;

public class Data {
    /**
     * setDataNew stores the map it is given and getDataNew returns that same reference, so changes
     * made through the getter affect this object; the field is null until set.
     */
    private Map<String, Datas> dataNew;
    private String data;
    private String unit;
    private String frequency;
    private String format;
    private String msg;
    private String productMap;

    public Map<String, Datas> getDataNew() {
        return dataNew;
    }

    public void setDataNew(Map<String, Datas> dataNew) {
        this.dataNew = dataNew;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setProductMap(String productMap) {
        this.productMap = productMap;
    }

    public String getProductMap() {
        return productMap;
    }

}
