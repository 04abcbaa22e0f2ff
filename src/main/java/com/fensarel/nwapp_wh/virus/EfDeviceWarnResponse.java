/*
 * A type with no fields or methods, so it carries no data.
 */
package com.fensarel.nwapp_wh.virus;

public class EfDeviceWarnResponse {
}
