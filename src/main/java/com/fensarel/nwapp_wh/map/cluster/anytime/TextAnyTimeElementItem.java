/*
 * Extends the clustered station item with what its marker displays: the value text, a station type
 * that picks the icon shape, and flags for showing the station name, showing the station number
 * and the isArmy icon variant. The constructors differ only in which of these they fill. Anything
 * not passed keeps the Java default, which is null for type and false for each flag. The three
 * flags can be changed later through setters, while text and type stay fixed once constructed.
 */
package com.fensarel.nwapp_wh.map.cluster.anytime;

import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;

public class TextAnyTimeElementItem extends AnyTimeElementItem {
    /**
     * This is the value drawn on the marker. The marker renderer treats the exact string "lack" as
     * a station with no reading and hides the value.
     */
    private String text;
    //测站类型
    private String type;
    //是否显示测站名
    private boolean isShowStationName;
    //是否显示测站号
    private boolean isShowStationNum;
    //是否属于军用
    private boolean isArmy;

    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * No flags are passed here, so the name and number labels start hidden and the marker uses the
     * non-army icon.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, String type) {
        super(surfAnyTimeData);
        this.text = text;
        this.type = type;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfAnyTimeData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfAnyTimeData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    /**
     * Without a type, the renderer takes its simpler path, which uses only the plain text or red
     * layout.
     */
    public TextAnyTimeElementItem(SurfAnyTimeData surfAnyTimeData, String text) {
        super(surfAnyTimeData);
        this.text = text;
    }

    /**
     * None of the StaInfoEntity constructors set the name or number flags, so those labels stay
     * hidden unless a setter is called.
     */
    public TextAnyTimeElementItem(StaInfoEntity data, String text, String type) {
        super(data);
        this.type = type;
        this.text = text;
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text, String type, boolean isArmy) {
        super(data);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    public TextAnyTimeElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isShowStationName() {
        return isShowStationName;
    }

    /**
     * This flag is read only when getBitmapDes builds the icon, so changing it affects markers
     * built after the change.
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

    public boolean isArmy() {
        return isArmy;
    }

    public void setArmy(boolean army) {
        isArmy = army;
    }
}
