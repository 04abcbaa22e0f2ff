/*
 * Declares an empty class that holds no fields, methods or explicit constructors.
 */
package com.fensarel.nwapp_wh.bean;

public class WindCwpResponse {
}
