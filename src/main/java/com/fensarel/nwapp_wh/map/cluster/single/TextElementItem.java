/*
 * Extends the element clustering item with display settings for a text marker: the value text, a
 * type string, an army flag, and switches for showing the station name, the station number and the
 * text itself. Each of the many constructors picks one source bean for the position and sets only
 * some of these fields. Anything not passed keeps its default, which is null for the strings,
 * false for the flags and true for isShowText.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.response.StatisticData;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.virus.VirusDataBean;

public class TextElementItem extends ElementItem {
    /**
     * Null when the constructor takes no text, as with the station constructor that takes only the
     * two show flags.
     */
    private String text;
    private boolean isArmy;
    /**
     * Set only by constructors that take a type argument; otherwise null.
     */
    private String type;

    private boolean isShowStationName;
    private boolean isShowStationNum;

    public TextElementItem(SpecialElementDataBean specialElementDataBean, String text, String type,
                           boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(specialElementDataBean);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public TextElementItem(StPptnR stPptnRdata, String text) {
        super(stPptnRdata);
        this.text = text;
    }
    /**
     * Field initializers run before every constructor body, so this default applies to all items
     * even though it is declared between constructors. Only the four-argument StPptnR constructor
     * and setShowText can make it false.
     */
    private boolean isShowText = true;
    /**
     * Arguments come in the order text, isShowText, isShowStationName, and the number flag stays
     * false.
     */
    public TextElementItem(StPptnR stPptnRdata, String text, boolean isShowText, boolean isShowStationName) {
        super(stPptnRdata);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowText = isShowText;
    }

    public TextElementItem(StaInfoEntity data, String text) {
        super(data);
        this.text = text;
    }

    public TextElementItem(StaInfoEntity data, String text, String type) {
        super(data);
        this.text = text;
        this.type = type;
    }

    public TextElementItem(StaInfoEntity data, String text, String type, boolean isArmy) {
        super(data);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    /**
     * Takes no text or type, so both stay null and only the two show flags are set.
     */
    public TextElementItem(StaInfoEntity data, boolean isShowStationName, boolean isShowStationNum) {
        super(data);
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(SurfComprehData surfComprehData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfComprehData);
        this.text = text;
        // There is no type parameter here, so this assigns the field to itself and type stays
        // null.
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }



    public TextElementItem(SurfData surfData, String text, String type) {
        super(surfData);
        this.text = text;
        this.type = type;
    }

    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * The fullest SurfData constructor. The shorter ones leave the omitted flags false, and the
     * four-argument form also leaves type null.
     */
    public TextElementItem(SurfData surfData, String text, String type, boolean isShowStationName, boolean isShowStationNum, boolean isArmy) {
        super(surfData);
        this.text = text;
        this.type = type;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
        this.isArmy = isArmy;
    }

    public TextElementItem(SurfData surfData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * Built from the statistics station list, with type left null and isArmy left false.
     */
    public TextElementItem(StatisticData.StationDataList surfData, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(surfData);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    /**
     * The parent parses this bean's coordinates from strings, so bad values throw before these
     * fields are set.
     */
    public TextElementItem(DsStationBean dsStationBean, String text, boolean isShowStationName, boolean isShowStationNum) {
        super(dsStationBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
        this.isShowStationNum = isShowStationNum;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text) {
        super(virusDataBean);
        this.text = text;
    }

    public TextElementItem(VirusDataBean virusDataBean, String text, String type) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
    }


    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
    }

    /**
     * In this signature isArmy comes before isShowStationName.
     */
    public TextElementItem(VirusDataBean virusDataBean, String text, String type, boolean isArmy, boolean isShowStationName) {
        super(virusDataBean);
        this.text = text;
        this.type = type;
        this.isArmy = isArmy;
        this.isShowStationName = isShowStationName;
    }

    /**
     * Takes only the text and the name flag, so type stays null and the army and number flags stay
     * false.
     */
    public TextElementItem(VirusDataBean virusDataBean, String text,boolean isShowStationName) {
        super(virusDataBean);
        this.text = text;
        this.isShowStationName = isShowStationName;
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
     * The setters change only display flags and leave the position fixed by the parent unchanged.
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

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }
}
