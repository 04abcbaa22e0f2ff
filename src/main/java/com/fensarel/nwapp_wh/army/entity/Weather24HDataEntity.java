package com.fensarel.nwapp_wh.army.entity;

import com.fensarel.nwapp_wh.army.bean.Weather24HElementBean;
import java.util.List;

public class Weather24HDataEntity {
    private List<Weather24HElementBean> result;

    public List<Weather24HElementBean> getResult() {
        return result;
    }
}
