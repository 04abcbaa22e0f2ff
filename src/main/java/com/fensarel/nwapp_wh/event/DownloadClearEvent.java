/*
 * Field-less class; an instance carries nothing beyond its type.
 */
package com.fensarel.nwapp_wh.event;

public class DownloadClearEvent {
    //清除下载数据事件
}
