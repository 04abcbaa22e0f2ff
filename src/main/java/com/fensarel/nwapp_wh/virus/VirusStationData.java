/*
 * Holds three lists that are filled and read together: hospital entries, station entries kept
 * under lackSta, and VirusDataBean records kept under arriveList. Each list has a plain getter and
 * setter with no checks or copying, so any of them stays null until its setter is called.
 */
package com.fensarel.nwapp_wh.virus;

import com.fensarel.nwapp_wh.bean.live.HospitalBean;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;

import java.util.List;

public class VirusStationData {
    private List<HospitalBean> hospital;
    private List<StaInfoEntity> lackSta;
    private List<VirusDataBean> arriveList;

    public List<HospitalBean> getHospital() {
        return hospital;
    }

    public void setHospital(List<HospitalBean> hospital) {
        this.hospital = hospital;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }

    public List<VirusDataBean> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<VirusDataBean> arriveList) {
        this.arriveList = arriveList;
    }
}
