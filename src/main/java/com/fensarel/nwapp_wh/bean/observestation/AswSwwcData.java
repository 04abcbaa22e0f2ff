package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of eight nullable Double swwc values with suffixes from 10 to 100,
 * skipping 70 and 90, read through getters.
 */
public class AswSwwcData implements Serializable {
    private String datetime;

    /**
     * swwc100 is declared second, right after swwc10, so field and getter order is not numeric
     * order. Any loop that needs ascending suffixes must sort them first.
     */
    private Double swwc10;
    private Double swwc100;
    private Double swwc20;
    private Double swwc30;
    private Double swwc40;
    private Double swwc50;
    private Double swwc60;
    private Double swwc80;

    public Double getSwwc10() {
        return swwc10;
    }

    public Double getSwwc100() {
        return swwc100;
    }

    public Double getSwwc20() {
        return swwc20;
    }

    public Double getSwwc30() {
        return swwc30;
    }

    public Double getSwwc40() {
        return swwc40;
    }

    public Double getSwwc50() {
        return swwc50;
    }

    public Double getSwwc60() {
        return swwc60;
    }

    public Double getSwwc80() {
        return swwc80;
    }
}
