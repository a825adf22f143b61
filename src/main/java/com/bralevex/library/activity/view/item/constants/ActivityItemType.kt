/*
 * Defines three integer type codes for activity items, numbered 1 to 3.
 */
package com.bralevex.library.activity.view.item.constants

object ActivityItemType {
    const val STATUS_PROGRESS = 1
    const val STATUS_SINGLE = 2
    const val STATUS_CANCEL = 3
}
