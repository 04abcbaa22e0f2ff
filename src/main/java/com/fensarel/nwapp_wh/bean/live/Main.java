/*
 * Serializable block of readings used by both CurrentWeather and ForecastDayWeather: float
 * humidity, temperature, pressure, temp_min and temp_max plus a boxed visibility.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

public class Main implements Serializable {
    private float humidity;
    private float temperature;
    private float pressure;
    /**
     * Only visibility is boxed, so it alone can be null; the float fields read 0 when unassigned.
     */
    private Double visibility;
    private float temp_min;
    private float temp_max;

    public float getHumidity() {
        return humidity;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getPressure() {
        return pressure;
    }

    public Double getVisibility() {
        return visibility;
    }

    public float getTemp_min() {
        return temp_min;
    }

    public float getTemp_max() {
        return temp_max;
    }
}
