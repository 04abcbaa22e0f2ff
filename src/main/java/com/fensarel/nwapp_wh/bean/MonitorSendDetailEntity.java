package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MonitorSendDetailEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
