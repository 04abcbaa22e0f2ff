/*
 * Opens the consultation hub and follows its three entries in turn: recorded programs, live rooms
 * and the web page. Each entry starts a new screen. The test takes that intent with nextStarted
 * and launches it, then checks the list rows or the address the WebView last loaded.
 */
package com.fensarel.nwapp_wh.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** 天气会商 (MainActivity grid) opens the recorded and live consultations and the web page. */
public class WeatherContactTest extends AppTest {

    /**
     * Waits for the list adapter, then joins every item's toString with a newline. The checks
     * below therefore test whether a title appears, not which row holds it.
     */
    private static String rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_contact);
        waitFor("consultation rows", () -> list.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(list.getAdapter().getItem(i)).append('\n');
        return sb.toString();
    }

    @Test
    public void hubOpensRecordedLiveAndWebConsultations() {
        Activity hub = launch(new Intent(RuntimeEnvironment.getApplication(), WeatherContactActivity.class));

        hub.findViewById(R.id.tv_contact_demon).performClick();
        String recorded = rows(launch(nextStarted()));
        // the last week's programs of folder 1 only
        assertTrue(recorded, recorded.contains("早间天气会商") && recorded.contains("午间天气会商"));
        // The recorded list must leave out titles that fall outside folder 1 or the last week.
        assertFalse(recorded, recorded.contains("防汛专题会商") || recorded.contains("周末天气会商"));

        hub.findViewById(R.id.tv_contact_live).performClick();
        String rooms = rows(launch(nextStarted()));
        // Each live row joins the room name and its state with two spaces.
        assertTrue(rooms, rooms.contains("省台天气会商  直播中") && rooms.contains("防汛会商  未开始"));

        hub.findViewById(R.id.tv_contact_web).performClick();
        Activity web = launch(nextStarted());
        WebView view = web.findViewById(R.id.webview);
        // Shadows.shadowOf gives the last URL handed to the WebView, so the page does not have to
        // render.
        assertEquals("http://203.0.113.10:8888/mobile/m_index.html", Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
