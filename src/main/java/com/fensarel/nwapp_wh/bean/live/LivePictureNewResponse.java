/*
 * Empty class with no fields, unlike LivePictureResponse, which holds three strings.
 */
package com.fensarel.nwapp_wh.bean.live;

public class LivePictureNewResponse {
}
