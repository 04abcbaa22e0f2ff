/*
 * Drives PlayerAssistor through a subclass that records each frame index it is told to show, and
 * through a listener that records play, pause and stop. Stepping calls are checked for clamping at
 * both ends. Playback runs on Robolectric's paused main looper, whose clock idle advances, so the
 * 500 ms frame delay and the 2000 ms sleep before a loop wraps are measured exactly.
 */
package com.fensarel.nwapp_wh.util.playerutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frame stepping and playback of the image loops (radar, satellite, model charts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerAssistorTest {

    /**
     * Shared by every player a test builds; cleared before the second player so that player's
     * frames are checked alone.
     */
    private final List<Integer> shown = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private PlayerAssistor player(int length, boolean loop) {
        PlayerAssistor.Option option = new PlayerAssistor.Option(length);
        option.setAutoStart(false);
        option.setLoop(loop);
        option.setDelay(500);
        option.setSleep(2000);
        // playFrame is overridden so frames are recorded instead of drawn.
        return new PlayerAssistor(option, new Recorder()) {
            @Override
            public void playFrame(int index) {
                shown.add(index);
            }
        };
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void stepsStayWithinTheFrames() {
        PlayerAssistor p = player(3, false);
        p.first();
        p.prev();
        p.next();
        p.next();
        p.next();
        p.slide(10);
        p.slide(-1);
        p.last();
        // Traced: first shows 0, prev at 0 and next at 2 show nothing, slide(10) clamps to 2,
        // slide(-1) to 0, last shows 2.
        assertEquals(Arrays.asList(0, 1, 2, 2, 0, 2), shown);
    }

    @Test
    public void playStopsAtTheEndOrLoopsAfterTheSleep() {
        PlayerAssistor once = player(3, false);
        once.first();
        once.play();
        idle(1500);
        assertEquals(Arrays.asList(0, 1, 2), shown);
        assertFalse(once.isPlaying());
        assertEquals(Arrays.asList("play", "stop"), events);

        shown.clear();
        PlayerAssistor loop = player(3, true);
        loop.last();
        loop.play();
        // From the last frame the looping player waits the full 2000 ms sleep before wrapping to
        // 0, then 500 ms per frame.
        idle(1999);
        assertEquals(Arrays.asList(2), shown);
        idle(1);
        assertEquals(Arrays.asList(2, 0), shown);
        idle(500);
        assertEquals(Arrays.asList(2, 0, 1), shown);
        loop.pause();
        idle(5000);
        assertEquals(Arrays.asList(2, 0, 1), shown);
    }

    private class Recorder implements PlayerAssistor.PlayerListener {
        public void onFirst() {
        }

        public void onPrev() {
        }

        public void onFrame(int index) {
        }

        public void onSlide(int index) {
        }

        public void onPlay() {
            events.add("play");
        }

        public void onPause() {
            events.add("pause");
        }

        public void onStop() {
            events.add("stop");
        }

        public void onNext() {
        }

        public void onLast() {
        }

        public void onLoadSuceess() {
        }
    }
}
