/*
 * Drives the voice report screen that StartUtil.start opens for the "broadcast" key. The first
 * test tells Robolectric's media player about the audio so it can be prepared. It then checks that
 * the document goes to a PdfFragment with the report's pdf path, and that play shows the stop icon
 * with a 10:00 total and turns the disk. A seek must move the current time, and a second press
 * must go back to the start icon. The second test registers no audio, so play cannot open it.
 */
package com.fensarel.nwapp_wh.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** StartUtil "broadcast": the voice report's document and its audio with play, pause and seek. */
public class BroadCastTest extends AppTest {

    @Test
    public void showsTheReportAndPlaysPausesAndSeeksItsAudio() {
        // the device's media player knows the server's audio as a 10 min clip
        String audio = "http://203.0.113.10:8082/forecast/voice_report.wav";
        // MediaInfo takes a duration of 600000 ms (10 min) and a preparation delay of 0; without
        // it the shadow player treats the source as unknown, which is what the second test uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(600000, 0));

        // A throwaway Robolectric Activity serves as the context; the intent it starts is then
        // taken and launched.
        StartUtil.start("服务产品", "广播盒子", "襄阳", Robolectric.buildActivity(Activity.class).setup().get(), "broadcast");
        BroadCastActivity a = launch(nextStarted());
        waitFor("the report's document", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Fragment doc = a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(doc instanceof PdfFragment);
        assertEquals("http://203.0.113.10:8082/forecast/voice_report.pdf", doc.getArguments().getString("path"));

        ImageView button = a.findViewById(R.id.btn_play_pause);
        button.performClick();
        // 600000 ms in mm:ss is 10:00.
        assertEquals("10:00", ((TextView) a.findViewById(R.id.tv_progress_total)).getText().toString());
        // getCreatedFromResId identifies the drawable's resource, so this tells stop from start
        // without comparing bitmaps.
        assertEquals(R.mipmap.ic_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        settle(300);
        assertTrue("the disk turns while playing", a.findViewById(R.id.iv_disk).getRotation() > 0);

        SeekBar bar = a.findViewById(R.id.sb_progress);
        // Calling the listener directly with fromUser true acts like a drag to 300000 ms (05:00);
        // the startsWith allows a few seconds of playing after the seek.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
        waitFor("the position after seeking", () -> ((TextView) a.findViewById(R.id.tv_progress_current)).getText().toString().startsWith("05:0"));

        button.performClick();
        assertEquals(R.mipmap.ic_start, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    /** An audio the device's player cannot open: play pressed twice leaves the button at play and the screen open. */
    @Test
    public void playOfAnAudioThePlayerCannotOpen() {
        StartUtil.start("服务产品", "广播盒子", "襄阳", Robolectric.buildActivity(Activity.class).setup().get(), "broadcast");
        BroadCastActivity a = launch(nextStarted());
        waitFor("the report's document", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        ImageView button = a.findViewById(R.id.btn_play_pause);
        // The second press checks that pressing again after a failed open changes nothing.
        button.performClick();
        button.performClick();
        assertNull("the button shows no state of a player", button.getDrawable());
    }
}
