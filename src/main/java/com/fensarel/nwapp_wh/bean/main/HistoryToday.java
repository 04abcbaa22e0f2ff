package com.fensarel.nwapp_wh.bean.main;

import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;

/**
 * Pairs a StaHistoryTodayEntity with a StaInfoEntity from the live package. Both are read through
 * getters and may be null.
 */
public class HistoryToday {
    private StaHistoryTodayEntity staHistoryTodayEntity;
    private StaInfoEntity staInfoEntity;

    public StaHistoryTodayEntity getStaHistoryTodayEntity() {
        return staHistoryTodayEntity;
    }

    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }
}
