/*
 * Pairs an int size with a list of StPptnR records; size is stored separately from the list's
 * length.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class PrecipitationData {
    private int size;
    private List<StPptnR> stPptnR;

    public int getSize() {
        return size;
    }

    public List<StPptnR> getStPptnR() {
        return stPptnR;
    }
}
