/*
 * Callback contract with one method that receives a connection state as a boolean.
 */
package com.torsavio.module.basecommon.tcp;

public interface ConnectionStateListener {
    void onStateChanged(boolean state);
}
