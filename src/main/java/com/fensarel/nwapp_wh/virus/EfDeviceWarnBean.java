/*
 * A serializable record that pairs an EfDeviceBean with its warning figures: a historical warning
 * value, a warning total, the maximum and minimum warning levels, and a current data maximum. Each
 * figure is a boxed Integer, so a value that was never set stays null rather than 0, and callers
 * must check before unboxing.
 */
package com.fensarel.nwapp_wh.virus;

import java.io.Serializable;

public class EfDeviceWarnBean implements Serializable {
    private EfDeviceBean device;
    private Integer hisWarn;
    private Integer warn_totle;
    private Integer warn_max_level;
    private Integer warn_min_level;
    private Integer curdata_max;

    public EfDeviceBean getDevice() {
        return device;
    }

    public void setDevice(EfDeviceBean device) {
        this.device = device;
    }

    public Integer getHisWarn() {
        return hisWarn;
    }

    public void setHisWarn(Integer hisWarn) {
        this.hisWarn = hisWarn;
    }

    public Integer getWarn_totle() {
        return warn_totle;
    }

    public void setWarn_totle(Integer warn_totle) {
        this.warn_totle = warn_totle;
    }

    public Integer getWarn_max_level() {
        return warn_max_level;
    }

    public void setWarn_max_level(Integer warn_max_level) {
        this.warn_max_level = warn_max_level;
    }

    public Integer getWarn_min_level() {
        return warn_min_level;
    }

    public void setWarn_min_level(Integer warn_min_level) {
        this.warn_min_level = warn_min_level;
    }

    public Integer getCurdata_max() {
        return curdata_max;
    }

    public void setCurdata_max(Integer curdata_max) {
        this.curdata_max = curdata_max;
    }
}
