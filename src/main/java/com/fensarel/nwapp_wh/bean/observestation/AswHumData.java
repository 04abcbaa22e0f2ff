package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

/**
 * Holds one timestamped record of eight nullable Doubles whose suffixes run 10, 20, 30, 40, 50,
 * 60, 80 and 100, read through getters.
 */
public class AswHumData implements Serializable {
    private String datetime;

    /**
     * The declaration order sorts the names as text, so hum100 comes right after hum10. When
     * listing them in ascending order, sort by the numeric suffix, not by position.
     */
    private Double hum10;
    private Double hum100;
    private Double hum20;
    private Double hum30;
    private Double hum40;
    private Double hum50;
    private Double hum60;
    private Double hum80;

    public Double getHum10() {
        return hum10;
    }

    public Double getHum100() {
        return hum100;
    }

    public Double getHum20() {
        return hum20;
    }

    public Double getHum30() {
        return hum30;
    }

    public Double getHum40() {
        return hum40;
    }

    public Double getHum50() {
        return hum50;
    }

    public Double getHum60() {
        return hum60;
    }

    public Double getHum80() {
        return hum80;
    }
}
