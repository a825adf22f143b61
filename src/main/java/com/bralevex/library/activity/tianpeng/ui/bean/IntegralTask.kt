package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * One way to earn points, as the task list shows it.
 */
@Parcelize
data class IntegralTask(
    var name: String?,// 任务名称
    var description: String?// 任务说明
) : Parcelable
