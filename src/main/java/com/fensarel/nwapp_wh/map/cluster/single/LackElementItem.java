/*
 * Adds a display string to a station clustering item, and the marker overlay prints that string as
 * the marker text.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;

public class LackElementItem extends LackClusterItem {
    private String text;

    public LackElementItem(StaInfoEntity surfData, String text) {
       super(surfData);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
