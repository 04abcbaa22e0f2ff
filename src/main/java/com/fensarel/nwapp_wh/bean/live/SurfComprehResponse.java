/*
 * Wrapper whose single result field holds a SurfComprehResult; null when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

public class SurfComprehResponse {
    private SurfComprehResult result;

    public SurfComprehResult getResult() {
        return result;
    }
}
