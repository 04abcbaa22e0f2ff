package com.fensarel.nwapp_wh.bean.live;

public class Rain {
    private float pre1h;

    public float getPre1h() {
        return pre1h;
    }
}
