package me.hashcode.tawseel.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks once per unit on a background thread. A countdown ticks count, count-1, ... 1 and then
 * finishes; an open-ended timer ticks the units elapsed (1, 2, ...) until cancelled. startTimer
 * starts again from the beginning.
 */
public class TimerCounter {
    private final long count;
    private final TimeType type;
    private final OnTimerTick onTick;
    private final OnTimerFinished onFinished;
    private Timer timer;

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
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            long ticks;

            @Override
            public void run() {
                ticks++;
                if (count < 0) {
                    onTick.onTimerTick("" + ticks);
                } else if (ticks <= count) {
                    onTick.onTimerTick("" + (count - ticks + 1));
                } else {
                    cancel();
                    onFinished.onfinished("0");
                }
            }
        }, type.millis, type.millis);
    }

    public synchronized void cancel() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    public interface OnTimerTick {
        void onTimerTick(String duration);
    }

    public interface OnTimerFinished {
        void onfinished(String duration);
    }
}
