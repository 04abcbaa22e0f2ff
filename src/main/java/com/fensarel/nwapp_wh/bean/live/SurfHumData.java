/*
 * Serializable block with a datetime string, boxed Float dpt, humMin and humidity, and boxed
 * Integer qdpt, qrhu and qrhuMin.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class SurfHumData implements Serializable {
    private String datetime;
    private Float dpt;
    private Float humMin;
    private Float humidity;
    /**
     * Every field is boxed and may be null. As a string, ElementUnit.getByElement maps "dpt" to
     * TEM, not HUM, since the key "dpt" is listed under TEM.
     */
    private Integer qdpt;
    private Integer qrhu;
    private Integer qrhuMin;

    public String getDatetime() {
        return datetime;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getHumMin() {
        return humMin;
    }

    public Float getHumidity() {
        return humidity;
    }

    public Integer getQdpt() {
        return qdpt;
    }

    public Integer getQrhu() {
        return qrhu;
    }

    public Integer getQrhuMin() {
        return qrhuMin;
    }
}
