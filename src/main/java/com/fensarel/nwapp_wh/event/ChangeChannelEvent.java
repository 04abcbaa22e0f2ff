/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.fensarel.nwapp_wh.event;

public class ChangeChannelEvent {
}
