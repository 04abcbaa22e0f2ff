package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class SsdData implements Serializable {
    private long datetime;
    private Double rz;

    public long getDatetime() {
        return datetime;
    }

    public Double getRz() {
        return rz;
    }
}
