package com.fensarel.nwapp_wh.update;

/** Posted when the user chose to ignore the offered version. */
public class UpdateIgnoreEvent {
}
