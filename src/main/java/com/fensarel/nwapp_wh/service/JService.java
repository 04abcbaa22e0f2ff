/*
 * Empty subclass of JCommonService; all of its behaviour comes from the JPush library.
 */
package com.fensarel.nwapp_wh.service;

import cn.jpush.android.service.JCommonService;

public class JService extends JCommonService {
}
