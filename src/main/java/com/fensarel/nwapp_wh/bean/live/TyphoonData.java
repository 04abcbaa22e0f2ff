package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class TyphoonData {
    private List<TyphoonDataEntity> liveData;

    public List<TyphoonDataEntity> getLiveData() {
        return liveData;
    }
}
