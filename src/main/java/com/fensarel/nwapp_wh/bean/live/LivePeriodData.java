package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

import com.fensarel.nwapp_wh.bean.observestation.AnionData;
import com.fensarel.nwapp_wh.bean.observestation.ArData;
import com.fensarel.nwapp_wh.bean.observestation.CawnData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.bean.observestation.SsdData;
import java.util.List;

public class LivePeriodData implements Serializable {
    private List<AnionData> anionDataList;
    private List<ArData> arDataList;
    private List<CawnData> cawnDataList;
    private List<RadiationBfData> radiationBfDataList;
    private List<RadiationFzdData> radiationFzdDataList;
    private List<SsdData> ssdDataList;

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
}
