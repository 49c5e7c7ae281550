/*
 * A Handler on the main looper reposts one Runnable each unit, and that Runnable keeps its own
 * tick counter. startTimer builds a fresh Runnable after cancel has removed the previous one from
 * the Handler and cleared the shared field. A count below zero selects the open-ended mode, which
 * the two-argument constructor picks by passing -1 with no finish callback.
 */
package me.hashcode.tawseel.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once per unit on the main thread. A countdown ticks count, count-1, ... 1 and then
 * finishes; an open-ended timer ticks the units elapsed (1, 2, ...) until cancelled. startTimer
 * starts again from the beginning.
 */
public class TimerCounter {
    private final long count;
    private final TimeType type;
    private final OnTimerTick onTick;
    private final OnTimerFinished onFinished;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timer;

    public TimerCounter(long count, TimeType type, OnTimerTick onTick, OnTimerFinished onFinished) {
        this.count = count;
        this.type = type;
        this.onTick = onTick;
        this.onFinished = onFinished;
    }

    public TimerCounter(OnTimerTick onTick, TimeType type) {
        this(-1, type, onTick, null);
    }

    public synchronized void startTimer() {
        cancel();
        timer = new Runnable() {
            long ticks;

            @Override
            public void run() {
                ticks++;
                // The next run is posted before the callbacks, so a callback that calls cancel or
                // startTimer still removes this pending post and ends the chain.
                handler.postDelayed(this, type.millis);
                if (count < 0) {
                    onTick.onTimerTick("" + ticks);
                } else if (ticks <= count) {
                    onTick.onTimerTick("" + (count - ticks + 1));
                } else {
                    // With count 3, runs 1 to 3 tick "3", "2" and "1", and the fourth run cancels
                    // the post queued just above and finishes with "0".
                    cancel();
                    onFinished.onfinished("0");
                }
            }
        };
        handler.postDelayed(timer, type.millis);
    }

    public synchronized void cancel() {
        if (timer != null)
            handler.removeCallbacks(timer);
        timer = null;
    }

    public interface OnTimerTick {
        void onTimerTick(String duration);
    }

    public interface OnTimerFinished {
        void onfinished(String duration);
    }
}
