/*
 * Serializable container of eleven lists, one per observation type from the observestation
 * package: AnionData, ArData, CawnData, RadiationBfData, RadiationFzdData, SsdData, FarmData and
 * four Asw types. Each list has its own getter and no setter, and nothing ties the lists together,
 * so their lengths and orders may differ and one list's index says nothing about another's.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

import com.fensarel.nwapp_wh.bean.observestation.AnionData;
import com.fensarel.nwapp_wh.bean.observestation.ArData;
import com.fensarel.nwapp_wh.bean.observestation.AswHumData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_wh.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_wh.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_wh.bean.observestation.CawnData;
import com.fensarel.nwapp_wh.bean.observestation.FarmData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.bean.observestation.SsdData;
import java.io.Serializable;
import java.util.List;

public class LivePeriodData implements Serializable {
    /**
     * Any list stays null when never assigned, with no empty-list default, so check each list
     * separately before iterating; a null here does not mean the other lists are empty.
     */
    private List<AnionData> anionDataList;
    private List<ArData> arDataList;
    private List<CawnData> cawnDataList;
    private List<RadiationBfData> radiationBfDataList;
    private List<RadiationFzdData> radiationFzdDataList;
    private List<SsdData> ssdDataList;
    private List<FarmData> farmDataList;
    private List<AswHumData> aswHumDataList;
    private List<AswSvwcData> aswSvwcDataList;
    private List<AswSwwcData> aswSwwcDataList;
    private List<AswSvmsData> aswSvmsDataList;

    /**
     * Getters return the stored list itself rather than a copy, so adding or removing through the
     * result changes this object for every other holder.
     */
    public List<AnionData> getAnionDataList() {
        return anionDataList;
    }

    public List<ArData> getArDataList() {
        return arDataList;
    }

    public List<CawnData> getCawnDataList() {
        return cawnDataList;
    }

    public List<RadiationBfData> getRadiationBfDataList() {
        return radiationBfDataList;
    }

    public List<RadiationFzdData> getRadiationFzdDataList() {
        return radiationFzdDataList;
    }

    public List<SsdData> getSsdDataList() {
        return ssdDataList;
    }

    public List<FarmData> getFarmDataList() {
        return farmDataList;
    }

    public List<AswHumData> getAswHumDataList() {
        return aswHumDataList;
    }

    public List<AswSvwcData> getAswSvwcDataList() {
        return aswSvwcDataList;
    }

    public List<AswSwwcData> getAswSwwcDataList() {
        return aswSwwcDataList;
    }

    public List<AswSvmsData> getAswSvmsDataList() {
        return aswSvmsDataList;
    }
}
