/*
 * Serializable snapshot of conditions at one place: a Coord, long dt and string dtstr, a Local
 * with the province, a name, and nested Main, Rain, Weather and Wind blocks, plus a
 * StaHistoryTodayExtreEntity. Every field is read-only through getters, and any nested object may
 * be null when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class CurrentWeather implements Serializable {
    private Coord coord;
    /**
     * dt and dtstr are stored independently; nothing here derives one from the other or keeps them
     * in step.
     */
    private long dt;
    private String dtstr;
    private Local local;
    private Main main;
    private String name;
    private Rain rain;
    private Weather weather;
    private Wind wind;
    private StaHistoryTodayExtreEntity staHistoryTodayExtreEntity;

    public Coord getCoord() {
        return coord;
    }

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public Local getLocal() {
        return local;
    }

    public Main getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public Rain getRain() {
        return rain;
    }

    public Weather getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }

    public StaHistoryTodayExtreEntity getStaHistoryTodayExtreEntity() {
        return staHistoryTodayExtreEntity;
    }

    /**
     * Has no fields, so an instance carries no data beyond being non-null.
     */
    public static class StaHistoryTodayExtreEntity implements Serializable {
    }

    public static class Local implements Serializable {
        private String province;

        public String getProvince() {
            return province;
        }
    }
}
