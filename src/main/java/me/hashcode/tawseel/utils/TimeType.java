package me.hashcode.tawseel.utils;

/**
 * The unit a TimerCounter counts in.
 */
public enum TimeType {
    Second(1000);

    final long millis;

    TimeType(long millis) {
        this.millis = millis;
    }
}
