/*
 * Carries one traffic station's wind speed and direction for WindTrafficClusterOverlay, with flags
 * for showing the station name and number. The location object goes to ElementTrafficItem.
 */
package com.fensarel.nwapp_wh.map.cluster.single.wind;

import com.fensarel.nwapp_wh.bean.live.TrafficSingleData;
import com.fensarel.nwapp_wh.map.cluster.single.ElementTrafficItem;

/**
 * 单个海量点的实体
 * 需要继承ElementTrafficItem
 */
public class WindElementTrafficItem extends ElementTrafficItem {

    private float windSpeed;
    private float windDirection;
    private boolean isShowStationName;
    private boolean isShowStationNum;

    public WindElementTrafficItem(TrafficSingleData locationOb, float windSpeed, float windDirection, boolean isShowStationName, boolean isShowStationNum) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Both show flags stay false, so the name and number labels are hidden unless the setters turn
     * them on before the marker is built.
     */
    public WindElementTrafficItem(TrafficSingleData locationOb, float windSpeed, float windDirection) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    /**
     * Must be called before getBitmapDes builds the marker, since the flag is read only there.
     */
    public void setShowStationName(boolean showStationName) {
        isShowStationName = showStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public void setShowStationNum(boolean showStationNum) {
        isShowStationNum = showStationNum;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
