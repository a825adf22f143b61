package com.bralevex.library.recoder

/** Whether the recorder-permission dialog is up, so that an order screen shows it once. */
object RecordPermissionManager {
    /**
     * A process-wide flag that only setShowing(false) clears.
     */
    private var showing = false

    @JvmStatic
    fun isShowing(): Boolean = showing

    @JvmStatic
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }
}
