/*
 * Single-method callback that receives whether a connection is available.
 */
package me.hashcode.tawseel.interfaces;

public interface OnConnectionStatusChanged {
    void OnConnectionStatusChanged(boolean hasConnection);
}
