package com.fensarel.nwapp_wh.wh;

/**
 * The dashboard's personal centre for a manager (AppConstant.USER_INFO.role "0"); it offers the same
 * entries as the plain user's centre.
 */
public class WHUserManagerNewActivity extends WHUserActivity {
}
