package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of eight nullable Double svwc values with suffixes from 10 to 100,
 * skipping 70 and 90, read through getters.
 */
public class AswSvwcData implements Serializable {
    private String datetime;

    /**
     * svwc100 is declared second, right after svwc10, so field and getter order is not numeric
     * order. Any loop that needs ascending suffixes must sort them first.
     */
    private Double svwc10;
    private Double svwc100;
    private Double svwc20;
    private Double svwc30;
    private Double svwc40;
    private Double svwc50;
    private Double svwc60;
    private Double svwc80;

    public Double getSvwc10() {
        return svwc10;
    }

    public Double getSvwc100() {
        return svwc100;
    }

    public Double getSvwc20() {
        return svwc20;
    }

    public Double getSvwc30() {
        return svwc30;
    }

    public Double getSvwc40() {
        return svwc40;
    }

    public Double getSvwc50() {
        return svwc50;
    }

    public Double getSvwc60() {
        return svwc60;
    }

    public Double getSvwc80() {
        return svwc80;
    }
}
