/*
 * Groups one program entry with a station code, an effect area and a type code into a single
 * Serializable object. The constructor sets all four fields, and each field can be replaced later
 * through its setter.
 */
package com.fensarel.nwapp_wh.army.bean;

import java.io.Serializable;

public class ProgramDetailBean implements Serializable {

    /**
     * Serializing this bean also writes programBean, so a non-null ProgramBean must itself be
     * serializable, or writing fails with NotSerializableException.
     */
    private VenueDataBean.ChildrenBean.ProgramBean programBean;
    private String stationCode;
    private String effectArea;
    private String typeCode;

    public ProgramDetailBean(VenueDataBean.ChildrenBean.ProgramBean programBean, String stationCode, String effectArea, String typeCode) {
        this.programBean = programBean;
        this.stationCode = stationCode;
        this.effectArea = effectArea;
        this.typeCode = typeCode;
    }

    public VenueDataBean.ChildrenBean.ProgramBean getProgramBean() {
        return programBean;
    }

    public void setProgramBean(VenueDataBean.ChildrenBean.ProgramBean programBean) {
        this.programBean = programBean;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getEffectArea() {
        return effectArea;
    }

    public void setEffectArea(String effectArea) {
        this.effectArea = effectArea;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
