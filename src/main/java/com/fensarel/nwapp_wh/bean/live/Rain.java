/*
 * Serializable holder of a single float pre1h that reads 0 when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class Rain implements Serializable {
    private float pre1h;

    public float getPre1h() {
        return pre1h;
    }
}
