/*
 * Wraps one station or data record of any of several bean types as a clustering item with a fixed
 * map position. Each constructor copies its bean's latitude and longitude into mLatLng and stores
 * that bean in its own field, leaving the other bean fields null. Callers therefore find the
 * source by checking which getter returns non-null. The position is set only at construction, so
 * the setters replace a stored bean without moving the item.
 */
package com.fensarel.nwapp_wh.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp_wh.bean.WindCwpBean;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.response.StatisticData;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.map.cluster.ClusterItem;
import com.fensarel.nwapp_wh.virus.VirusDataBean;

/**
 * 聚合item对象
 */
public class ElementItem implements ClusterItem {

	/**
	 * Every constructor assigns this and nothing reassigns it, so getPosition does not return
	 * null.
	 */
	private LatLng mLatLng;
	private StatisticData.StationDataList stationDataList;
    private SurfData surfData;
    private SurfComprehData surfComprehData;
    private StaInfoEntity data;
    private StPptnR stPptnRdata;
    private SpecialElementDataBean elementDataBean;
    private WindCwpBean windCwpBean;
    private DsStationBean dsStationBean;
    private VirusDataBean virusDataBean;

    public SurfComprehData getSurfComprehData() {
        return surfComprehData;
    }

    public void setSurfComprehData(SurfComprehData surfComprehData) {
        this.surfComprehData = surfComprehData;
    }

    public ElementItem(DsStationBean dsStationBean) {
        // This bean carries coordinates as strings. A null or non-numeric value makes
        // Double.parseDouble throw, and no item is created.
        this.mLatLng = new LatLng(Double.parseDouble(dsStationBean.getLat()),
                Double.parseDouble(dsStationBean.getLon()));
        this.dsStationBean = dsStationBean;
    }

    public ElementItem(VirusDataBean virusDataBean) {
        this.mLatLng = new LatLng(virusDataBean.getLat(),
                virusDataBean.getLon());
        this.virusDataBean = virusDataBean;
    }

    public ElementItem(WindCwpBean windCwpBean) {
        this.mLatLng = new LatLng(windCwpBean.getLat(),
                windCwpBean.getLon());
        this.windCwpBean = windCwpBean;
    }

    public ElementItem(SurfData surfData) {
        // A station whose name equals this fixed string is placed at these hard-coded coordinates
        // instead of its own, while all other names use the bean's lat and lon. Calling equals on
        // the literal keeps a null name from throwing.
        if ("军运村".equals(surfData.getName())) {
            this.mLatLng = new LatLng(30.430222, 114.295227);
        } else {
            this.mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        }

        this.surfData = surfData;
    }

    public ElementItem(SpecialElementDataBean specialElementDataBean) {
        this.mLatLng = new LatLng(specialElementDataBean.getLat(), specialElementDataBean.getLon());
        this.elementDataBean = specialElementDataBean;
    }

    public ElementItem(SurfComprehData surfComprehData) {
        this.mLatLng = new LatLng(surfComprehData.getLat(),surfComprehData.getLon());
        this.surfComprehData = surfComprehData;
    }

    public ElementItem(StaInfoEntity data) {
        this.mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

	public ElementItem(StatisticData.StationDataList stationDataList) {
		this.mLatLng = new LatLng(stationDataList.getLat(), stationDataList.getLon());
		this.stationDataList = stationDataList;
	}

	public ElementItem(StPptnR stPptnRdata) {
		// Latitude and longitude arrive as boxed numbers and are unboxed with doubleValue, so a
		// null value throws here. The lttd value goes first, as the latitude.
		this.mLatLng = new LatLng(stPptnRdata.getLttd().doubleValue(), stPptnRdata.getLgtd().doubleValue());
		this.stPptnRdata = stPptnRdata;
	}


    public StatisticData.StationDataList getStationDataList() {
        return stationDataList;
    }
	

	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

    public SurfData getSurfData() {
        return surfData;
    }

    public DsStationBean getDsStationBean() {
        return dsStationBean;
    }

    /**
     * Replaces the stored bean only; the map position still comes from whichever bean the
     * constructor received.
     */
    public void setDsStationBean(DsStationBean dsStationBean) {
        this.dsStationBean = dsStationBean;
    }

    public VirusDataBean getVirusDataBean() {
        return virusDataBean;
    }

    public void setVirusDataBean(VirusDataBean virusDataBean) {
        this.virusDataBean = virusDataBean;
    }

    public StaInfoEntity getData() {
        return data;
    }

    public StPptnR getStPptnRdata() {
        return stPptnRdata;
    }

    public SpecialElementDataBean getElementDataBean() {
        return elementDataBean;
    }

    public WindCwpBean getWindCwpBean() {
        return windCwpBean;
    }

    public void setWindCwpBean(WindCwpBean windCwpBean) {
        this.windCwpBean = windCwpBean;
    }
}
