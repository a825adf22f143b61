package com.bralevex.library.activity.utils

import android.text.format.DateUtils
import com.fenrano.api.ViewClickBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today and tomorrow are labelled "今天" and "明天" with only the time shown; earlier and later days
 * show their date.
 */
fun Long.getFriendlyDateTime(): String? {
    val nowTime = ViewClickBinder.getTodayStartTime()
    // For example, a time 30 hours after today's start falls in the second branch and shows "明天
    // 06:00".
    return if (this >= nowTime && this < nowTime + DateUtils.DAY_IN_MILLIS) {
        "今天 " + this.getMonthDay("HH:mm")
    } else if (this >= nowTime + DateUtils.DAY_IN_MILLIS
        && this < nowTime + 2 * DateUtils.DAY_IN_MILLIS
    ) {
        "明天 " + this.getMonthDay("HH:mm")
    } else {
        getMonthDay(Date(this), "MM/dd HH:mm")
    }
}

/**
 * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
 * callers.
 */
fun getMonthDay(date: Date, pattern: String? = "MM/dd"): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

fun Long.getMonthDay(pattern: String): String {
    return getMonthDay(Date(this), pattern)
}
