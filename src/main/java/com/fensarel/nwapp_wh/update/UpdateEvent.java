package com.fensarel.nwapp_wh.update;

/** Posted when a newer version was found and stored. */
public class UpdateEvent {
}
