/*
 * Reply wrapper whose list field holds the GridForecastBean entries.
 */
package com.fensarel.nwapp_wh.number_forecast;

import java.util.List;

public class GridForecastDialogResponse {
    private List<GridForecastBean> list;

    public List<GridForecastBean> getList() {
        return list;
    }
}
