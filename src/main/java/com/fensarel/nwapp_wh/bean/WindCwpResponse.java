package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class WindCwpResponse {
    private List<WindCwpBean> result;

    public List<WindCwpBean> getResult() {
        return result;
    }
}
