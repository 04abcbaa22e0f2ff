package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one station record of nullable Double flow and level values, String district, name and
 * sid, and Double coordinates, read through getters.
 */
public class WaterWarn implements Serializable {
    private Double alert_flow;
    private Double guarantee_flow;

    /**
     * The field names use underscores and the getters keep them, as in getAlert_level and
     * getWater_level.
     */
    private Double alert_level;
    private String district;
    /**
     * flow, flow_info and flow_warn form one group, and water_level, level_info and level_warn
     * form another. Each is a separate nullable Double, and nothing here checks one against
     * another.
     */
    private Double flow;
    private Double flow_info;
    private Double flow_warn;
    private Double guarantee_level;
    private Double lat;
    private Double level_info;
    private Double level_warn;
    private Double lon;
    private String name;
    private String sid;
    private Double water_level;
    private Double water_potential;

    public Double getAlert_level() {
        return alert_level;
    }

    public String getDistrict() {
        return district;
    }

    public Double getFlow() {
        return flow;
    }

    public Double getFlow_info() {
        return flow_info;
    }

    public Double getFlow_warn() {
        return flow_warn;
    }

    public Double getGuarantee_level() {
        return guarantee_level;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLevel_info() {
        return level_info;
    }

    public Double getLevel_warn() {
        return level_warn;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return sid;
    }

    public Double getWater_level() {
        return water_level;
    }

    public Double getWater_potential() {
        return water_potential;
    }
}
