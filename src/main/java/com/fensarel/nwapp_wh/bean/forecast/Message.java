/*
 * Empty class in the forecast package, distinct from the live package's Message.
 */
package com.fensarel.nwapp_wh.bean.forecast;

public class Message {
}
