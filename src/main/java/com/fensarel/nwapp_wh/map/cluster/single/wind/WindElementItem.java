/*
 * Holds one wind observation for WindClusterOverlay: a location object handed to ElementItem, plus
 * speed, direction, a marker type and display flags. The constructors differ only in which
 * location class they take and how many optional fields they fill. No setters exist, so values are
 * fixed after construction.
 */
package com.fensarel.nwapp_wh.map.cluster.single.wind;

import com.fensarel.nwapp_wh.bean.WindCwpBean;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.single.ElementItem;

/**
 * 单个海量点的实体
 * 需要继承ElementItem
 */
public class WindElementItem extends ElementItem {

    private float windSpeed;
    private float windDirection;
    /**
     * WindClusterOverlay also treats "19" as a layout type, and a null or empty type selects the
     * plain wind marker.
     */
    private String type;//类型:null,1:风星
    /**
     * Stays false unless the seven-argument constructor sets it.
     */
    private boolean isShowStationName;
    private boolean isShowStationNum;
    /**
     * WindClusterOverlay reads this only when type is "19". It stays false unless a constructor
     * sets it.
     */
    private boolean isArmy;

    public WindElementItem(SurfData locationOb, float windSpeed, float windDirection) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    /**
     * Leaves type null, so the overlay renders this item with the plain wind layout.
     */
    public WindElementItem(DsStationBean locationOb, float windSpeed, float windDirection) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public WindElementItem(WindCwpBean locationOb, float windSpeed, float windDirection) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
    }

    public WindElementItem(SurfData locationOb, float windSpeed, float windDirection, String type) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
    }
    public WindElementItem(SurfData locationOb, float windSpeed, float windDirection, String type,boolean isArmy) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.isArmy = isArmy;
    }

    public WindElementItem(SurfData locationOb, float windSpeed, float windDirection, String type, boolean isShowStationName, boolean isShowStationNum,boolean isArmy) {
        super(locationOb);
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public String getType() {
        return type;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    public boolean isShowStationNum() {
        return isShowStationNum;
    }

    public boolean isArmy() {
        return isArmy;
    }
}
