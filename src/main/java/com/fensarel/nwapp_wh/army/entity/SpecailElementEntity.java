/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.fensarel.nwapp_wh.army.entity;

public class SpecailElementEntity {
}
