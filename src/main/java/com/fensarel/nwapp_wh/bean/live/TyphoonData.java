package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a liveData list of TyphoonDataEntity. The getter returns the stored list itself, or null.
 */
public class TyphoonData implements Serializable {
    private List<TyphoonDataEntity> liveData;

    public List<TyphoonDataEntity> getLiveData() {
        return liveData;
    }
}
