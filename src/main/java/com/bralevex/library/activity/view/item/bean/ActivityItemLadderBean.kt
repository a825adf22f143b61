/*
 * Carries four nullable ladder values and converts them to and from a Parcel. writeToParcel writes
 * an int flag (1 or 0) before each field and writes the value only when the field is non-null. The
 * CREATOR reads the flags and values back in the same field order, so the two methods must change
 * together.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable

data class ActivityItemLadderBean(
    var ladderLevel: Int?,
    var completeOrder: Int?,
    var rewardAmount: Int?,
    var cancelRate: Float?):Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityItemLadderBean> = object : Parcelable.Creator<ActivityItemLadderBean> {
            // Each argument reads a flag, then reads the value only if the flag is nonzero. For
            // ladderLevel 3 and the other fields null, the parcel holds the ints 1, 3, 0, 0, 0.
            override fun createFromParcel(source: Parcel) = ActivityItemLadderBean(
                source.run {  if (readInt() != 0) readInt() else null},
                source.run {  if (readInt() != 0) readInt() else null},
                source.run {  if (readInt() != 0) readInt() else null},
                source.run {  if (readInt() != 0) readFloat() else null})

            override fun newArray(size: Int): Array<ActivityItemLadderBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        ladderLevel?.let { ladderLevel ->
            this.writeInt(1)
            this.writeInt(ladderLevel)
        } ?: kotlin.run { this.writeInt(0) }

        completeOrder?.let { completeOrder ->
            this.writeInt(1)
            this.writeInt(completeOrder)
        } ?: kotlin.run { this.writeInt(0) }

        rewardAmount?.let { rewardAmount ->
            this.writeInt(1)
            this.writeInt(rewardAmount)
        } ?: kotlin.run { this.writeInt(0) }

        cancelRate?.let { cancelRate ->
            this.writeInt(1)
            this.writeFloat(cancelRate)
        } ?: kotlin.run { this.writeInt(0) }

        Unit
    }
}
