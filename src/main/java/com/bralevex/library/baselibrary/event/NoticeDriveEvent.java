package com.bralevex.library.baselibrary.event;

/**
 * A reminder to the driver arrived; the home screen reloads its work view.
 */
public final class NoticeDriveEvent {
}
