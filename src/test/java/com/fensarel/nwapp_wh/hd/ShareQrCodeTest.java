/*
 * Stores a 江夏 user and opens the QR code page titled 江夏气象. It checks that a tap on the code shows
 * the share menu, then taps the WeChat entry and reads what JShareInterface recorded.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.ShareQrCodeActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

/** StartUtil "wechat_jx": the 江夏 account's QR code; a tap opens the share menu and shares the account to WeChat. */
public class ShareQrCodeTest extends AppTest {

    @Test
    public void jiangxiaQrCodeSharesTheAccountPage() {
        // The user info is stored before launch, so it is already in place when the page is
        // created.
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"江夏\",\"admincode\":\"420115\",\"city\":\"武汉市\",\"county\":\"江夏区\"}");
        ShareQrCodeActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ShareQrCodeActivity.class)
                .putExtra("title", "江夏气象"));
        View menu = a.findViewById(R.id.share_qr_share_menu_cl);
        a.findViewById(R.id.share_qrcode_iv).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Earlier entries are cleared so that index 0 below is the share this tap makes; each
        // entry holds the platform name first and its ShareParams second.
        JShareInterface.SHARED.clear();
        a.findViewById(R.id.share_qr_share_wx_ll).performClick();
        waitFor("the share", () -> !JShareInterface.SHARED.isEmpty());
        Object[] shared = JShareInterface.SHARED.get(0);
        assertEquals("Wechat", shared[0]);
        assertEquals("江夏气象公众号", ((ShareParams) shared[1]).getTitle());
    }
}
