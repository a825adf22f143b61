package com.bralevex.library.activity.ui.mine.bean

import android.os.Parcel
import android.os.Parcelable

/** A campaign's reward summary, carried inside ActivityItemBean's parcel. */
class RewardSummary() : Parcelable {

    /**
     * Nothing is written, so createFromParcel must read nothing, or the rest of ActivityItemBean's
     * parcel would be read out of step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RewardSummary> {
        override fun createFromParcel(parcel: Parcel): RewardSummary = RewardSummary()

        override fun newArray(size: Int): Array<RewardSummary?> = arrayOfNulls(size)
    }
}
