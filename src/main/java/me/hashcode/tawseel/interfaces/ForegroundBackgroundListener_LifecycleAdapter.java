/*
 * Sends lifecycle events to a ForegroundBackgroundListener: ON_RESUME calls connectListener,
 * ON_PAUSE calls disconnectListener, and other events do nothing.
 */
package me.hashcode.tawseel.interfaces;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ForegroundBackgroundListener_LifecycleAdapter implements GeneratedAdapter {
  final ForegroundBackgroundListener mReceiver;

  ForegroundBackgroundListener_LifecycleAdapter(ForegroundBackgroundListener receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // No method here listens to every event, so the ON_ANY pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With a logger, approveCall lets each method run only once per event even when several
      // adapters serve the same receiver; without a logger the call always goes through.
      if (!hasLogger || logger.approveCall("connectListener", 1)) {
        mReceiver.connectListener();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("disconnectListener", 1)) {
        mReceiver.disconnectListener();
      }
      return;
    }
  }
}
