/*
 * Lifecycle observer base: connectListener runs on ON_RESUME and disconnectListener on ON_PAUSE of
 * whatever owner it is added to.
 */
package me.hashcode.tawseel.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class ForegroundBackgroundListener implements LifecycleObserver {
    private static ForegroundBackgroundListener instance;

    /**
     * Keeps the first non-null listener passed in; later calls ignore their argument and return
     * the stored one.
     */
    public static ForegroundBackgroundListener set(ForegroundBackgroundListener listener) {
        if (instance == null)
            instance = listener;
        return instance;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void connectListener();

    /**
     * Does nothing by default; subclasses override it to react to pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
    }
}
