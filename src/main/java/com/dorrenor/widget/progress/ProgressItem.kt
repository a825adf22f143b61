package com.dorrenor.widget.progress

import androidx.annotation.ColorRes

/** What a campaign's progress bars show. */
interface ProgressItem {
    fun currentProgress(): Int

    /**
     * A total of zero or less is drawn as if it were 1.
     */
    fun totalProgress(): Int

    fun driverCurrentCancelRate(): Float

    fun data(): MutableList<TargetAndReward>

    fun showCancelRateProgressPoint(): Boolean

    @ColorRes
    fun calibrationColor(): Int

    fun enable(): Boolean
}
