/*
 * Parcelable page of IntegralDetail records, with paging counters that place this page within the
 * full result.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class IntegralDetailBean(
    var pageNum: Int,// 当前第几页
    var pageSize: Int,// 每页条数
    var pages: Int,// 总页数
    var total: Int,// 总条数
    var list: MutableList<IntegralDetail>
) : Parcelable
