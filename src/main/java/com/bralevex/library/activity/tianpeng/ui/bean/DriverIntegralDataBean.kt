/*
 * Parcelable driver points summary; the activity shows currentPointsCnt and opens pointsStoreUrl,
 * which may be null.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DriverIntegralDataBean(
    var currentPointsCnt: Int,// 当前司机积分
    var driverNo: String,
    var pointsStoreUrl: String?// 积分商城外链地址
):Parcelable
