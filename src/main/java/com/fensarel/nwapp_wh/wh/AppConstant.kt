package com.fensarel.nwapp_wh.wh

/**
 * The signed-in user of the Wuhan user centre: its token and role ("0" is a manager). Null until a
 * user is set; the dashboard then opens the plain user screen.
 */
object AppConstant {
    class UserInfo(val token: String? = null, val role: String? = null)

    @JvmField
    var USER_INFO: UserInfo? = null
}
