package com.bralevex.library.assist.emulator;

/**
 * Receives the result of Assistor.isEmulator.
 */
public interface EmulatorCheckCallback {
    /**
     * Called once, on the calling thread, before isEmulator returns.
     */
    void onResult(boolean isEmulator);
}
