/*
 * Defines integer status codes for activity items.
 */
package com.bralevex.library.activity.view.item.constants

object ActivityItemStatus {
    const val STATUS_WAIT = 1
    const val STATUS_IN = 2
    const val STATUS_FINISH = 3
    const val STATUS_VOID = 4
    const val STATUS_FINISH_TODAY = 5


    /**
     * True only for 1 and 2; null and every other code give false.
     */
    fun enable(status: Int?): Boolean = when(status) {
        STATUS_WAIT, STATUS_IN -> true
        else -> false
    }
}
