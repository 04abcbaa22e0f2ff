package com.fensarel.nwapp_wh.bean.main;

/**
 * Holds one timestamped record of Double day and month values plus four String fields, with
 * getters only and no setters.
 */
public class StaHistoryTodayEntity {
    private String datetime;
    /**
     * The Doubles come in Day and Month pairs: maxtemp, mintemp, pre and temp each have one of
     * each, so the eight Doubles form four pairs.
     */
    private Double maxtempDay;
    private Double maxtempMonth;
    private Double mintempDay;
    private Double mintempMonth;
    private Double preDay;
    private Double preMonth;
    /**
     * The four String fields combine Max or Min with an Oday or Oyear suffix. They are Strings,
     * not numbers, so callers parse them if needed and must expect null.
     */
    private String temMaxOday;
    private String temMaxOyear;
    private String temMinOday;
    private String temMinOyear;
    private Double tempDay;
    private Double tempMonth;

    public String getDatetime() {
        return datetime;
    }

    public Double getMaxtempDay() {
        return maxtempDay;
    }

    public Double getMaxtempMonth() {
        return maxtempMonth;
    }

    public Double getMintempDay() {
        return mintempDay;
    }

    public Double getMintempMonth() {
        return mintempMonth;
    }

    public Double getPreDay() {
        return preDay;
    }

    public Double getPreMonth() {
        return preMonth;
    }

    public String getTemMaxOday() {
        return temMaxOday;
    }

    public String getTemMaxOyear() {
        return temMaxOyear;
    }

    public String getTemMinOday() {
        return temMinOday;
    }

    public String getTemMinOyear() {
        return temMinOyear;
    }

    public Double getTempDay() {
        return tempDay;
    }

    public Double getTempMonth() {
        return tempMonth;
    }
}
