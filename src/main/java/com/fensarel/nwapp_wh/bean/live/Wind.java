package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds direction and speed as primitive floats, each 0 when unset, read only through getters.
 */
public class Wind implements Serializable {
    private float direction;
    private float speed;

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }
}
