package com.fensarel.nwapp_wh.army.entity;

import com.fensarel.nwapp_wh.army.bean.SpecailElementBean;
import java.util.List;

public class SpecailElementEntity {
    private List<SpecailElementBean> result;

    public List<SpecailElementBean> getResult() {
        return result;
    }
}
