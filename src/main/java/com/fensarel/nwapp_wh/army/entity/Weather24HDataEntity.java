/*
 * Declares no members of its own; an instance carries no data.
 */
package com.fensarel.nwapp_wh.army.entity;

public class Weather24HDataEntity {
}
