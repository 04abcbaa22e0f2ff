package com.fensarel.nwapp_wh.bean.station;

/**
 * Declares no members, so an instance carries no data beyond its type.
 */
public class WeatherStaidData {
}
