package com.fensarel.nwapp_wh.bean.live;

public class Wind {
    private float direction;
    private float speed;

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }
}
