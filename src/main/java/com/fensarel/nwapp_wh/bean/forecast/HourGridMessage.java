/*
 * Serializable wrapper pairing a list of HourGrid entries with an updateTime string; both are
 * read-only through getters.
 */
package com.fensarel.nwapp_wh.bean.forecast;

import java.io.Serializable;
import java.util.List;

public class HourGridMessage implements Serializable {
    private List<HourGrid> list;
    private String updateTime;

    public List<HourGrid> getList() {
        return list;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
