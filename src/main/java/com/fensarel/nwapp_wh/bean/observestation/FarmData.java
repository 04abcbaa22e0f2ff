/*
 * Holds one timestamped record of 23 readings, each stored as a String rather than a number, read
 * only through getters with no setters. Nothing here parses them, so callers convert each value
 * themselves and must handle null or non-numeric text.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import java.io.Serializable;

public class FarmData implements Serializable {
    private String datetime;

    private String airPressure;
    private String co2;
    private String evaporation;
    private String humidity;
    private String par;
    private String radiTotal;
    private String rainfall;
    /**
     * soilHumi10 to soilHumi60 and soilTemp10 to soilTemp60 each step by 10 through six suffixes.
     * The Asw beans differ: they also have 80 and 100, and they hold Doubles.
     */
    private String soilHumi10;
    private String soilHumi20;
    private String soilHumi30;
    private String soilHumi40;
    private String soilHumi50;
    private String soilHumi60;
    private String soilTemp10;
    private String soilTemp20;
    private String soilTemp30;
    private String soilTemp40;
    private String soilTemp50;
    private String soilTemp60;
    private String sunHours;
    private String temperature;
    /**
     * windDirection and windSpeed are separate Strings, and nothing here checks that they are set
     * together.
     */
    private String windDirection;
    private String windSpeed;

    public String getAirPressure() {
        return airPressure;
    }

    public String getCo2() {
        return co2;
    }

    public String getEvaporation() {
        return evaporation;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPar() {
        return par;
    }

    public String getRadiTotal() {
        return radiTotal;
    }

    public String getRainfall() {
        return rainfall;
    }

    public String getSoilHumi10() {
        return soilHumi10;
    }

    public String getSoilHumi20() {
        return soilHumi20;
    }

    public String getSoilHumi30() {
        return soilHumi30;
    }

    public String getSoilHumi40() {
        return soilHumi40;
    }

    public String getSoilHumi50() {
        return soilHumi50;
    }

    public String getSoilHumi60() {
        return soilHumi60;
    }

    public String getSoilTemp10() {
        return soilTemp10;
    }

    public String getSoilTemp20() {
        return soilTemp20;
    }

    public String getSoilTemp30() {
        return soilTemp30;
    }

    public String getSoilTemp40() {
        return soilTemp40;
    }

    public String getSoilTemp50() {
        return soilTemp50;
    }

    public String getSoilTemp60() {
        return soilTemp60;
    }

    public String getSunHours() {
        return sunHours;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    /**
     * datetime is declared first, but its getter comes last, so getter order does not follow field
     * order here.
     */
    public String getDatetime() {
        return datetime;
    }

}
