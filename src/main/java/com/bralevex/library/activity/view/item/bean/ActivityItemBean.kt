/*
 * Holds the data for one activity item and serves it both to a progress widget and to Android's
 * Parcel mechanism. Through the ProgressItem methods, the widget reads the completed count against
 * sumTotal, one target-and-reward point per ladder entry, the cancel rate, a color resource and
 * whether the item is enabled. Reading the current progress can change completedOrderNum, because
 * the clamping getter writes its result back into the field. writeToParcel and
 * Creator.createFromParcel must walk the fields in the same order with the same null markers, or
 * every field after the first mismatch is read wrongly.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable
import com.dorrenor.widget.progress.ProgressItem
import com.dorrenor.widget.progress.TargetAndReward
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.mine.bean.RewardSummary
import com.bralevex.library.activity.view.item.constants.ActivityItemStatus
import com.bralevex.library.activity.view.item.constants.ActivityItemType

/**
 * @param activityTime 活动时间
 * @param activityId 活动id
 * @param title 活动名称
 * @param describe 活动描述
 */
data class ActivityItemBean(
    var activityTime : String?,

    var activityId : String?,

    var title : String?,

    var describe : List<String>?,

    var maxLines : Boolean?,

    var require : List<String>?,

    var activityStatus : Int?,

    var startDate : Long?,

    var endDate : Long?,

    var duration : String?,

    var durationList: List<String>?,

    var durationDate: String?,

    var durationTime: String?,

    var rewardAmount: Int?,

    var activityType: Int?,

    var source : Int?,

    var brandName: String?,

    var activityDetail: Boolean?,

    var ladderList: List<ActivityItemLadderBean>?,

    var completedOrderNum: Int?,

    var ladderOrderNum: Int?,

    var ladderLevel: Int?,

    var achieve: Int?,

    var rewardFlag: Int?,

    var sumTotal: Int = 0, //任务单量 用于进度条状态的展示

    var summary: RewardSummary?, //奖励信息

    var inCard: Boolean?,

    var cityNameList: String?,

    var cancelRate: Float?,

    var statisticalType: Int?
): Parcelable,
    ProgressItem {

    // 为空时置 0；activityType 为 1 时不超过 sumTotal
    fun getClampedCompletedOrderNum(): Int {
        // The result is written back into the field rather than only returned, so after the first
        // call a null count stays 0 in this bean and in what writeToParcel later stores.
        if (completedOrderNum == null) {
            completedOrderNum = 0
        }
        else {
            // Clamping applies only to the progress type; for other types a count above the target
            // is returned unchanged. For example, with sumTotal 10 and completedOrderNum 12, this
            // gives 10 for the progress type and 12 otherwise.
            if (completedOrderNum!! > sumTotal && activityType != null && activityType == ActivityItemType.STATUS_PROGRESS) {
                completedOrderNum = sumTotal
            }
        }
        // Both branches above leave the field non-null before this read.
        return completedOrderNum!!
    }

    /**
     * Reports the clamped count, so calling it also applies the write-back done in
     * getClampedCompletedOrderNum.
     */
    override fun currentProgress(): Int {
        return getClampedCompletedOrderNum()
    }

    /**
     * Unlike the current value, the total is returned unchanged, including the default 0.
     */
    override fun totalProgress(): Int {
        return sumTotal
    }

    /**
     * A missing rate is reported as 0.
     */
    override fun driverCurrentCancelRate(): Float {
        return cancelRate ?: 0F
    }

    /**
     * Builds a new list on each call, with one entry per ladder in ladderList order; a missing
     * target, reward or rate becomes 0, and a null ladderList gives an empty list.
     */
    override fun data(): MutableList<TargetAndReward> {
        val data = mutableListOf<TargetAndReward>()
        ladderList?.forEach { ladder ->
            data.add(
                TargetAndReward(
                    target = ladder.completeOrder ?: 0,
                    reward = ladder.rewardAmount ?: 0,
                    cancelRate = ladder.cancelRate ?: 0F
                )
            )
        }
        return data
    }

    /**
     * Only an achieve value of exactly 1 turns the point on; null and any other number turn it
     * off.
     */
    override fun showCancelRateProgressPoint(): Boolean {
        return achieve != null && achieve!! == 1
    }

    /**
     * Progress-type items get one grey color resource; all others, including a null type, get the
     * description color.
     */
    override fun calibrationColor(): Int {
        return if (activityType != null && activityType == ActivityItemType.STATUS_PROGRESS) R.color.color_666666 else R.color.activity_desc_color
    }

    /**
     * An item shown in detail mode is enabled whatever its status; otherwise ActivityItemStatus
     * decides from activityStatus, which may be null.
     */
    override fun enable(): Boolean {
        return (activityDetail ?: false) || ActivityItemStatus.enable(activityStatus)
    }

    /**
     * Joins the description lines with a newline between each pair and none after the last, so a
     * list of a and b becomes a, a newline, then b; a null list gives an empty string.
     */
    val describeStr: String
    get() = describe?.let {
        var desc = ""
        it.forEachIndexed { index, s ->
            desc += "$s${if (index != describe?.size?.minus(1)) "\n" else ""}"
        }
        desc
    } ?: ""


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number or boolean is written as a marker int, either 1 followed by the value
     * or 0 alone, so the reader can rebuild null. Strings and string lists carry their own null
     * encoding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityTime)
        parcel.writeString(activityId)
        parcel.writeString(title)
        parcel.writeStringList(describe)
        if (maxLines != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (maxLines!!) 1 else 0)
        }
        else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(require)
        if (activityStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityStatus!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDate!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (endDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(endDate!!)
        }
        else {
            parcel.writeInt(0)
        }
        parcel.writeString(duration)
        parcel.writeStringList(durationList)
        parcel.writeString(durationDate)
        parcel.writeString(durationTime)
        if (rewardAmount != null) {
            parcel.writeInt(1)
            parcel.writeInt(rewardAmount!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (activityType != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityType!!)
        }
        else {
            parcel.writeInt(0)
        }

        if (source != null) {
            parcel.writeInt(1)
            parcel.writeInt(source!!)
        }
        else {
            parcel.writeInt(0)
        }

        parcel.writeString(brandName)

        if (activityDetail != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (activityDetail!!) 1 else 0)
        }
        else {
            parcel.writeInt(0)
        }

        // The ladder list is written as the marker, its size and then each ladder in turn; the
        // reader uses the size to know how many ladders to read.
        if (ladderList != null) {
            parcel.writeInt(1)
            parcel.writeInt(ladderList!!.size)
            ladderList!!.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        else {
            parcel.writeInt(0)
        }

        if (completedOrderNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(completedOrderNum!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (ladderOrderNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(ladderOrderNum!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (ladderLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(ladderLevel!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (achieve != null) {
            parcel.writeInt(1)
            parcel.writeInt(achieve!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (rewardFlag != null) {
            parcel.writeInt(1)
            parcel.writeInt(rewardFlag!!)
        }
        else {
            parcel.writeInt(0)
        }
        // sumTotal cannot be null, so it is written without a marker and read back directly.
        parcel.writeInt(sumTotal)
        // The summary writes its own fields right after the marker and is read back through
        // RewardSummary.CREATOR.
        if (summary != null) {
            parcel.writeInt(1)
            summary!!.writeToParcel(parcel, 0)
        }
        else {
            parcel.writeInt(0)
        }
        if (inCard != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (inCard!!) 1 else 0)
        }
        else {
            parcel.writeInt(0)
        }
        parcel.writeString(cityNameList)
        if (cancelRate != null) {
            parcel.writeInt(1)
            parcel.writeFloat(cancelRate!!)
        }
        else {
            parcel.writeInt(0)
        }
        if (statisticalType != null) {
            parcel.writeInt(1)
            parcel.writeInt(statisticalType!!)
        }
        else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<ActivityItemBean> {

        /**
         * Kotlin evaluates named arguments in the order they are written here, so this list is the
         * read order and must match writeToParcel field for field.
         */
        override fun createFromParcel(`in`: Parcel): ActivityItemBean {
            return ActivityItemBean(
                activityTime = `in`.readString(),
                activityId = `in`.readString(),
                title = `in`.readString(),
                describe = `in`.createStringArrayList(),
                maxLines = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                require = `in`.createStringArrayList(),
                activityStatus = if (`in`.readInt() != 0) `in`.readInt() else null,
                startDate = if (`in`.readInt() != 0) `in`.readLong() else null,
                endDate = if (`in`.readInt() != 0) `in`.readLong() else null,
                duration = `in`.readString(),
                durationList = `in`.createStringArrayList(),
                durationDate = `in`.readString(),
                durationTime = `in`.readString(),
                rewardAmount = if (`in`.readInt() != 0) `in`.readInt() else null,
                activityType = if (`in`.readInt() != 0) `in`.readInt() else null,
                source = if (`in`.readInt() != 0) `in`.readInt() else null,
                brandName = `in`.readString(),
                activityDetail = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                ladderList = if (`in`.readInt() != 0) {
                    // Reads the size written after the marker, then that many ladders, each
                    // consuming its own fields from the parcel.
                    arrayListOf<ActivityItemLadderBean>().apply {
                        var count = `in`.readInt()
                        while(count != 0)  {
                            add(ActivityItemLadderBean.CREATOR.createFromParcel(`in`))
                            count--
                        }
                    }
                }
                else null,
                completedOrderNum = if (`in`.readInt() != 0) `in`.readInt() else null,
                ladderOrderNum = if (`in`.readInt() != 0) `in`.readInt() else null,
                ladderLevel = if (`in`.readInt() != 0) `in`.readInt() else null,
                achieve = if (`in`.readInt() != 0) `in`.readInt() else null,
                rewardFlag = if (`in`.readInt() != 0) `in`.readInt() else null,
                sumTotal = `in`.readInt(),
                summary = if (`in`.readInt() != 0) RewardSummary.CREATOR.createFromParcel(`in`) else null,
                inCard = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                cityNameList = `in`.readString(),
                cancelRate = if (`in`.readInt() != 0) `in`.readFloat() else null,
                statisticalType = if (`in`.readInt() != 0) `in`.readInt() else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<ActivityItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
