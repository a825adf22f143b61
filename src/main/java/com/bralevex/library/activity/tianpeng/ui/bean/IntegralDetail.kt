/*
 * Parcelable points record; the details adapter shows pointsCnt as +N when type is 0, else -N.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class IntegralDetail(
    var pointsCnt: Int,// 积分数
    var type: Int,// 积分增减类型：0-增加，1-减少
    var businessType: Int,// 业务类型编码
    var description: String,// 积分详情描述
    var createdAt: Long// 积分记录创建时间
) : Parcelable
