package com.fenrano.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.location.common.entity.VenusLocation
import android.content.res.Resources
import android.util.TypedValue
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.device.BatteryUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonHelper {
    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun formatDate(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))

    /** A time sent as text: milliseconds are formatted, anything else is shown as it is. */
    @JvmStatic
    fun formatDate(time: String): String = time.toLongOrNull()?.let { formatDate(it) } ?: time

    /** dp to pixels on the system display (no context needed). */
    @JvmStatic
    fun dp2px(dp: Float): Int = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics) + 0.5f).toInt()

    /** Opens the dialer with the support phone of the common config. */
    @JvmStatic
    fun contactCustomerService(activity: Activity) {
        AppHelper.callPage(activity, CommonCacheModel.getInstance().commonConfig.supportPhone)
    }

    /** The first instant of the month of [date]. */
    @JvmStatic
    fun leftDateOfCurrentMonth(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** The last instant of the month of [date]. */
    @JvmStatic
    fun rightDateOfCurrentMonth(date: Date): Date = Calendar.getInstance().apply {
        time = leftDateOfCurrentMonth(date)
        add(Calendar.MONTH, 1)
        add(Calendar.MILLISECOND, -1)
    }.time

    /** The fragment's context, or the app's once the fragment is detached. */
    @JvmStatic
    fun getContext(fragment: Fragment): Context = fragment.context ?: BaseApplication.appContext

    /** Altitude of a fix, as sent with the start-work coordinates. */
    @JvmStatic
    fun getAltitude(location: VenusLocation): Double = location.altitude

    /**
     * The device's state as the location reports carry it: GPS on, network up, battery
     * optimisation off for the app (1 or 0 each), e.g. "110".
     */
    @JvmStatic
    fun getAppStatus(context: Context): String = listOf(AppHelper.getGpsState(context), AppHelper.isNetworkAvailable(context),
        BatteryUtil.isIgnoringBatteryOptimizations(context)).joinToString("") { if (it) "1" else "0" }

    @JvmStatic
    fun orEmpty(text: String?): String = text ?: ""

    /** An amount in yuan with two decimals ("12.50"), with "元" after it when withUnit. */
    @JvmStatic
    fun formatAmount(amount: java.math.BigDecimal, withUnit: Boolean): String =
        amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString() + if (withUnit) "元" else ""

    /** A text kept where others may read it (a preference): its MD5 digest in hex, "" for null. */
    @JvmStatic
    fun encrypt(text: String?): String = if (text == null) "" else
        java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun <T : Any> ifNotNullElse(value: T?, block: (T) -> Unit, otherwise: () -> Unit) {
        if (value != null) block(value) else otherwise()
    }

    fun <A : Any, B : Any> ifBothNotNull(a: A?, b: B?, block: (A, B) -> Unit) {
        if (a != null && b != null) block(a, b)
    }

    fun <A : Any, B : Any> ifBothNotNullElse(a: A?, b: B?, block: (A, B) -> Unit, otherwise: () -> Unit) {
        if (a != null && b != null) block(a, b) else otherwise()
    }
}

/** This time in milliseconds as "yyyy-MM-dd HH:mm" (message dates). */
fun Long.dateFormat(): String = CommonHelper.formatDate(this)
