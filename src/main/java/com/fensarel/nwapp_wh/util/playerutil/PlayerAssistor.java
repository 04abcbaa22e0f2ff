/*
 * Drives a frame animation on the main thread. Every frame change goes through show, which records
 * current, calls the subclass's playFrame and then tells the listener. While playing, the tick
 * runnable advances one frame and reschedules itself. Manual calls such as next or slide move
 * current without touching the timer, so the next tick continues from the new frame. The Option is
 * read live, so its settings take effect from the next tick.
 */
package com.fensarel.nwapp_wh.util.playerutil;

import android.os.Handler;
import android.os.Looper;

/**
 * 帧播放器: 在主线程按间隔逐帧调用 playFrame, 支持首帧/末帧/上一帧/下一帧/跳转、播放/暂停/停止、
 * 速度 (帧间隔 delay) 与循环 (末帧停留 sleep 后回到首帧).
 */
public abstract class PlayerAssistor {

    public interface PlayerListener {
        void onFirst();

        void onPrev();

        void onFrame(int index);

        void onSlide(int index);

        void onPlay();

        void onPause();

        void onStop();

        void onNext();

        void onLast();

        void onLoadSuceess();
    }

    /**
     * Settings of a player of length frames. Changes apply from the next frame on.
     */
    public static class Option {
        private final int length;
        private boolean autoStart = true;
        private boolean loop = true;
        private long delay = 500;
        private long sleep = 1000;

        public Option(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        /**
         * Milliseconds between two frames.
         */
        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        /**
         * Milliseconds the last frame stays before a loop starts again.
         */
        public long getSleep() {
            return sleep;
        }

        public void setSleep(long sleep) {
            this.sleep = sleep;
        }
    }

    private final Option option;
    private final PlayerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no frame shown yet, so the first tick and next() both go to frame 0.
     */
    private int current = -1;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already dequeued when pause or stop ran.
            if (!playing) {
                return;
            }
            if (current < option.getLength() - 1) {
                show(current + 1);
            } else if (option.isLoop()) {
                show(0);
            } else {
                // Without looping, the last frame stays for one more delay, and then playback
                // stops on it.
                stop();
                return;
            }
            schedule();
        }
    };

    public PlayerAssistor(Option option, PlayerListener listener) {
        this.option = option;
        this.listener = listener;
        // onLoadSuceess fires before any play, and play here only posts the first tick. So
        // playFrame is not called during construction; it first runs after one delay.
        listener.onLoadSuceess();
        if (option.isAutoStart()) {
            play();
        }
    }

    /**
     * Shows frame index (0 … length-1).
     */
    public abstract void playFrame(int index);

    public Option getSettings() {
        return option;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void first() {
        // When there are no frames, show does nothing, but onFirst is still reported.
        show(0);
        listener.onFirst();
    }

    public void last() {
        show(option.getLength() - 1);
        listener.onLast();
    }

    /**
     * One frame back; nothing happens on the first frame.
     */
    public void prev() {
        // Also does nothing while current is -1.
        if (current > 0) {
            show(current - 1);
            listener.onPrev();
        }
    }

    /**
     * One frame on; nothing happens on the last frame.
     */
    public void next() {
        if (current < option.getLength() - 1) {
            show(current + 1);
            listener.onNext();
        }
    }

    /**
     * Jumps to frame index, held within the frames.
     */
    public void slide(int index) {
        // With 10 frames, slide(15) shows 9 and slide(-3) shows 0. onSlide reports current, which
        // stays -1 when there are no frames.
        show(Math.max(0, Math.min(index, option.getLength() - 1)));
        listener.onSlide(current);
    }

    public void play() {
        // A second play while playing would post a duplicate tick, so it returns early. An empty
        // player never starts.
        if (playing || option.getLength() <= 0) {
            return;
        }
        playing = true;
        listener.onPlay();
        schedule();
    }

    public void pause() {
        playing = false;
        // Pause and stop differ only in the listener callback: both clear the flag and drop the
        // pending tick.
        handler.removeCallbacks(tick);
        listener.onPause();
    }

    /**
     * Ends playback; the frame shown stays.
     */
    public void stop() {
        playing = false;
        handler.removeCallbacks(tick);
        listener.onStop();
    }

    private void show(int index) {
        if (option.getLength() <= 0) {
            return;
        }
        current = index;
        playFrame(index);
        listener.onFrame(index);
    }

    private void schedule() {
        // Removes any pending tick first, so at most one is ever queued.
        handler.removeCallbacks(tick);
        boolean atEnd = current >= option.getLength() - 1;
        // Uses the longer sleep only on the last frame of a looping player. With 3 frames, a delay
        // of 500 and a sleep of 1000, frames appear at 500, 1000 and 1500 ms, and frame 0 returns
        // at 2500 ms.
        handler.postDelayed(tick, atEnd && option.isLoop() ? option.getSleep() : option.getDelay());
    }
}
