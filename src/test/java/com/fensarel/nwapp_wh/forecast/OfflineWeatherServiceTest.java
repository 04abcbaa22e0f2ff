/*
 * Robolectric tests of the offline weather service screen: the product menu, the per-row
 * downloads, the 已下载 list with its open and clear actions, and the 全选 and 取消全选 buttons. Each test
 * launches the screen and waits on the menu or on the mock server's request log before it acts.
 * The first test checks that rows already shown do not send their downloads again. The second
 * empties the download directory, then checks that files finish after the tab changes. The third
 * makes the menu request fail.
 */
package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.util.DownloadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Offline weather service (MainActivity's 离线服务): download chosen products, open and clear the downloads. */
public class OfflineWeatherServiceTest extends AppTest {

    /**
     * Lays the list out at a fixed 720 px width and up to 4000 px height before it reads the text.
     * Without this pass, rows that were added since the last layout would not be bound, and their
     * text would be missing.
     */
    private static String shown(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        return visibleText(rv);
    }

    @Test
    public void downloadsTheChosenProductsThenOpensAndClearsThem() {
        OfflineWeatherServiceActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineWeatherServiceActivity.class));
        RecyclerView menu = a.findViewById(R.id.rv_view);
        // The adapter may still be null before the menu answer arrives, so it is checked before
        // the rows are read.
        waitFor("the offline menu", () -> menu.getAdapter() != null && shown(menu).contains("06时公众预报"));

        // only the rain picture and the public forecast
        a.findViewById(R.id.btn_unselect).performClick();
        // Lays the rows out again after 取消全选, so that the loop below sees every bound row and its
        // CheckBox.
        shown(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            CheckBox box = menu.getChildAt(i).findViewById(R.id.cb_name);
            String name = box.getText().toString();
            // Only these two names are clicked, so exactly two products are chosen.
            if (name.equals("24小时降水实况") || name.equals("06时公众预报")) box.performClick();
        }
        a.findViewById(R.id.tv_start_download).performClick();
        // With a limit of -1, split keeps trailing empty parts, so the length is the number of
        // "100%" marks plus one. For example, "a 100% b 100%" splits into three parts, which means
        // both downloads have finished.
        waitFor("both downloads", () -> shown(menu).split("100%", -1).length == 3);
        assertTrue(server.served("getDayImg?type=forcastimage&element=rain24"));
        // a later rebind of the rows sends no download again
        int mark = server.log.size();
        menu.getAdapter().notifyDataSetChanged();
        shown(menu);
        quiet();
        assertFalse(server.servedSince(mark, "getDayImg"));

        a.findViewById(R.id.tv_on_live).performClick();
        // A one-element array lets the lambda store the list it finds, because a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the downloaded files", () -> (list[0] = a.findViewById(R.id.message_rv)) != null
                && shown(list[0]).contains("24小时降水实况.png") && shown(list[0]).contains("06时公众预报.pdf"));
        RecyclerView files = list[0];
        assertFalse(shown(files).contains("雷达"));

        // A click on the first downloaded row must start the document viewer.
        files.getChildAt(0).findViewById(R.id.ll_item_main).performClick();
        Intent open = nextStarted();
        assertEquals(PdfTxtActivity.class.getName(), open.getComponent().getClassName());

        a.findViewById(R.id.tv_remove_download).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list counts as empty when its laid-out rows show no text apart from whitespace.
        waitFor("no file left", () -> shown(files).trim().isEmpty());
    }

    /** Downloads still running when the user opens 已下载 end without taking the screen down, and their files are kept. */
    @Test
    public void downloadsEndAfterTheTabIsLeft() {
        File[] earlier = new File(DownloadUtil.PATH_CHALLENGE_VIDEO).listFiles();
        // listFiles gives null when the directory does not exist, so the loop is guarded. Deleting
        // the old files means the new downloads write fresh files.
        if (earlier != null) for (File f : earlier) f.delete(); // no earlier download asks to be overwritten
        OfflineWeatherServiceActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineWeatherServiceActivity.class));
        RecyclerView menu = a.findViewById(R.id.rv_view);
        waitFor("the offline menu", () -> menu.getAdapter() != null && shown(menu).contains("06时公众预报"));
        a.findViewById(R.id.tv_start_download).performClick();
        // Layout binds the rows, and binding is what sends each row's download before the tab
        // changes.
        shown(menu); // the rows are bound, so their downloads are sent
        a.findViewById(R.id.tv_on_live).performClick();
        waitFor("the rain picture and the public forecast", () -> new File(DownloadUtil.PATH_CHALLENGE_VIDEO, "24小时降水实况.png").exists()
                && new File(DownloadUtil.PATH_CHALLENGE_VIDEO, "06时公众预报.pdf").exists());
        quiet();
        // Waits a further 500 ms after the network goes quiet, so the completion handlers run
        // before the file size is checked.
        settle(500); // the ends of the downloads are handled
        assertTrue(new File(DownloadUtil.PATH_CHALLENGE_VIDEO, "24小时降水实况.png").length() > 0);
    }

    /** Without a menu (its request fails), 全选 and 取消全选 leave the screen running. */
    @Test
    public void selectButtonsWithoutAMenu() {
        // The rerouted menu handler answers null, so the menu request gets no usable answer.
        reroute("/api/serviceproduct/getProductMenu", own -> r -> null);
        OfflineWeatherServiceActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineWeatherServiceActivity.class));
        waitFor("the failed menu", () -> server.served("getProductMenu"));
        quiet();
        a.findViewById(R.id.btn_select).performClick();
        a.findViewById(R.id.btn_unselect).performClick();
        // With no menu there are no rows, and the two clicks add none.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_view)).getChildCount());
    }
}
