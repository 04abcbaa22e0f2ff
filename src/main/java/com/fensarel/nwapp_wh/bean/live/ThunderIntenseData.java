package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the result list of ThunderIntenseBean. The getter returns the stored list itself, or null.
 */
public class ThunderIntenseData implements Serializable {
    private List<ThunderIntenseBean> result;

    public List<ThunderIntenseBean> getResult() {
        return result;
    }
}
