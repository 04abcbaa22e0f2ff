package com.fensarel.nwapp_wh.bean.main;

public class StaHistoryTodayEntity {
    private String datetime;
    private String maxtempDay;
    private String maxtempMonth;
    private String mintempDay;
    private String mintempMonth;
    private String preDay;
    private String preMonth;
    private String temMaxOday;
    private String temMaxOyear;
    private String temMinOday;
    private String temMinOyear;
    private String tempDay;
    private String tempMonth;

    public String getDatetime() {
        return datetime;
    }

    public String getMaxtempDay() {
        return maxtempDay;
    }

    public String getMaxtempMonth() {
        return maxtempMonth;
    }

    public String getMintempDay() {
        return mintempDay;
    }

    public String getMintempMonth() {
        return mintempMonth;
    }

    public String getPreDay() {
        return preDay;
    }

    public String getPreMonth() {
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

    public String getTempDay() {
        return tempDay;
    }

    public String getTempMonth() {
        return tempMonth;
    }
}
