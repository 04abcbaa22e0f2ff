/*
 * Traffic "lack" cluster item that also carries display text, fixed at construction, which the
 * marker overlay reads through getText.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;

public class TrafficLackElementItem extends TrafficLackClusterItem {


    private String text;

    public TrafficLackElementItem(StaInfoOtherEntity p, String text) {
        super(p);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
