package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of eight nullable Double svms values with suffixes from 10 to 100,
 * skipping 70 and 90, read through getters.
 */
public class AswSvmsData implements Serializable {
    private String datetime;

    /**
     * svms100 is declared second, right after svms10, so field and getter order is not numeric
     * order. Any loop that needs ascending suffixes must sort them first.
     */
    private Double svms10;
    private Double svms100;
    private Double svms20;
    private Double svms30;
    private Double svms40;
    private Double svms50;
    private Double svms60;
    private Double svms80;

    public Double getSvms10() {
        return svms10;
    }

    public Double getSvms100() {
        return svms100;
    }

    public Double getSvms20() {
        return svms20;
    }

    public Double getSvms30() {
        return svms30;
    }

    public Double getSvms40() {
        return svms40;
    }

    public Double getSvms50() {
        return svms50;
    }

    public Double getSvms60() {
        return svms60;
    }

    public Double getSvms80() {
        return svms80;
    }
}
