package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MonitorSendDetailEntity {
    private List<MonitorSendDetailEntity.ResultBean> result;

    public List<MonitorSendDetailEntity.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
