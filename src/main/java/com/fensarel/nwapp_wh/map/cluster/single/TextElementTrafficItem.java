/*
 * Adds marker text and station name and number switches to a traffic clustering item. The flags
 * stay false unless the four-argument constructor sets them.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;

public class TextElementTrafficItem extends ElementTrafficItem {

    private String text;
    private boolean isShowStationName;
    private boolean isShowStationNum;

    /**
     * The flags are taken number first, then name, which is the reverse of TextElementItem's
     * order, so callers must pass them in that order.
     */
    public TextElementTrafficItem(TrafficSingleData surfData, String text, boolean isShowStationNum, boolean isShowStationName) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementTrafficItem(TrafficSingleData surfData, String text) {
        super(surfData);
        this.text = text;
    }

    public TextElementTrafficItem(StaInfoOtherEntity data, String text) {
        super(data);
        this.text = text;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public String getText() {
        return text;
    }
}
