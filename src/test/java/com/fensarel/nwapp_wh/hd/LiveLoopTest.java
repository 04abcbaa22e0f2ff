/*
 * Robolectric tests of the live loop screens for precipitation, humidity and temperature. Each
 * test saves a user station when the area matters, launches the screen and waits on the picture or
 * on the mock server log for the expected areacode and time window. The loading ProgressDialog is
 * read from ShadowDialog to check that loading finished. One test reroutes the picture file path
 * so that one picture fails.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.ProgressDialog;
import android.widget.RadioButton;

import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveHumNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLivePreNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveTempNewActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** StartUtil "dec_prelive": the precipitation loop of the user's area, by time window. */
public class LiveLoopTest extends AppTest {

    @Test
    public void userAreaLoopAndAnotherWindow() {
        // The saved county code is 420502, and the loop is expected to ask for the city's code
        // 420500.
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420502\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        MainLivePreNewActivity a = launch(MainLivePreNewActivity.class);
        PhotoView picture = a.findViewById(R.id.pv_view);
        waitFor("the area's pictures", () -> picture.getDrawable() != null);
        // the loading bar counts every picture of the loop, the last one too
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Loading counts as complete when progress has reached the maximum, with the last picture
        // counted too.
        assertEquals(loading.getMax(), loading.getProgress());
        waitFor("the city's code asked", () -> server.served("getImagePath?areacode=420500&element=PRE_1h&stime=08&etime=08"));

        CustomRadioGroup tags = a.findViewById(R.id.id_flowlayout);
        // The time-window tags are looked up by the view id 2.
        RadioButton window = tags.findViewById(2);
        assertNotNull(window);
        // The message names the requirement: the 08-20 label fits on one line.
        assertEquals("08-20 on one line in its fifth of the screen", 1, window.getLineCount());
        // setChecked triggers the group's check handling, so the window's SUM request is sent.
        window.setChecked(true);
        waitFor("the 08-20 window", () -> server.served("stime=08&etime=20&type=SUM"));
    }

    /** 孝感 has its basin beside the city in the area list: each entry asks for its own codes. */
    @Test
    public void xiaoganHumidityAreasAskForTheirCodes() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"孝感\",\"admincode\":\"420902\",\"city\":\"孝感市\",\"county\":\"孝南区\"}");
        MainLiveHumNewActivity a = launch(MainLiveHumNewActivity.class);
        waitFor("the city's pictures", () -> server.served("getImagePath?areacode=420900&element=RHU"));
        a.findViewById(R.id.sp_area).performClick();
        // Chooses the third entry of the area list. Positions start at 0.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        // The basin entry asks with a longer areacode that begins with the city's code.
        waitFor("the basin's pictures", () -> server.served("getImagePath?areacode=420900421300420800429006&element=RHU"));
    }

    /** One picture of the temperature loop is missing: loading ends with the others, and the newest shows. */
    @Test
    public void temperatureLoopWithAMissingPicture() {
        String path = "/api/tile/livePictureTotal/file";
        String missing = daysAgo(5, 8, "yyyyMMdd") + "08-08";
        // Requests whose "path" parameter contains the missing day's stamp get a null answer.
        // Every other request goes to the original file handler.
        reroute(path, file -> r -> r.p("path").contains(missing) ? null : file.handle(r));
        MainLiveTempNewActivity a = launch(MainLiveTempNewActivity.class);
        PhotoView picture = a.findViewById(R.id.pv_view);
        waitFor("the newest picture", () -> picture.getDrawable() != null);
        // The loading dialog closes even though one picture never arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
