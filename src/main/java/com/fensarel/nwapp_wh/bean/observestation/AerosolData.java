package com.fensarel.nwapp_wh.bean.observestation;

import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;

/**
 * Pairs one AerosolEntity with a StaInfoOtherEntity from the live package. Each getter returns its
 * stored object, or null.
 */
public class AerosolData {
    private AerosolEntity aerosolEntity;
    private StaInfoOtherEntity staInfoOtherEntity;

    public AerosolEntity getAerosolEntity() {
        return aerosolEntity;
    }

    public StaInfoOtherEntity getStaInfoOtherEntity() {
        return staInfoOtherEntity;
    }
}
