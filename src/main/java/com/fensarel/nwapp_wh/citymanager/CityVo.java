/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.fensarel.nwapp_wh.citymanager;

public class CityVo {
}
