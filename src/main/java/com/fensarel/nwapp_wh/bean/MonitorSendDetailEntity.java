package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MonitorSendDetailEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** One product time of a station: when it arrived and when it was sent on (the table's columns). */
    public static class ResultBean {
        private String sid;
        private String name;
        private String datetime;
        private String arrivetime;
        private String sendendtime;
    }
}
