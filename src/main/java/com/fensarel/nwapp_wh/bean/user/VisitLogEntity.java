/*
 * Declares no members, so it carries no data of its own.
 */
package com.fensarel.nwapp_wh.bean.user;

public class VisitLogEntity {
}
