package com.bralevex.library.appeal.list.bean

import android.os.Parcelable
import com.bralevex.library.appeal.R
import kotlinx.android.parcel.Parcelize

/**
 * A punishment and the driver's appeal against it (LxApi queryAppealDetail / queryPunishDetail).
 * appealState: 1 passed, 2 refused, any other value still under review.
 */
@Parcelize
data class PunishDetail(
    var id: Long? = null,
    var punishTypeName: String? = null,// 处罚类型
    var punishDate: Long? = null,// 处罚时间
    var punishContent: String? = null,// 处罚说明
    var appealState: Int? = null,
    var appealStateShow: String? = null,// 申诉状态文案
    var auditContent: String? = null,// 审核意见
    var appealOrderNoList: List<String>? = null,
    var appealTypeName: String? = null,// 申诉原因
    var appealDate: Long? = null,
    var appealContent: String? = null,
    var appealPhotoList: List<String>? = null
) : Parcelable {

    /** The state's icon. */
    val iconRes: Int
        get() = when (appealState) {
            // Any other appealState, null included, falls to the under-review icon, matching the
            // class comment's rule.
            1 -> R.drawable.ic_appeal_pass
            2 -> R.drawable.ic_appeal_refuse
            else -> R.drawable.ic_appeal_auditing
        }
}
