package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class AnionData implements Serializable {
    private long datetime;
    private Integer anion;

    public long getDatetime() {
        return datetime;
    }

    public Integer getAnion() {
        return anion;
    }
}
