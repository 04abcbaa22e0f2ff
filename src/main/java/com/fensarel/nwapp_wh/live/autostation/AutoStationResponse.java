/*
 * Declares an empty type with no fields or methods.
 */
package com.fensarel.nwapp_wh.live.autostation;

public class AutoStationResponse {
}
