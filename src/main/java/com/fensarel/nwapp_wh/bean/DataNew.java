/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.fensarel.nwapp_wh.bean;

public class DataNew {


}
