package com.fenrano.api

import android.content.Context
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.app.AppHelper
import java.math.BigDecimal
import java.math.RoundingMode

/** The order screens' texts: dates and times of epoch milliseconds (CommonHelper's), distances, amounts. */
fun formatDate(millis: Long): String = millis.toDateText()

fun formatTime(millis: Long): String = millis.toTimeText()

/** Metres as "800米", or from 1 km on as kilometres with one decimal, "12.5公里". */
fun formatDistance(metres: BigDecimal): Any =
    if (metres < BigDecimal(1000)) "${metres.setScale(0, RoundingMode.HALF_UP)}米"
    else "${metres.divide(BigDecimal(1000), 1, RoundingMode.HALF_UP)}公里"

/** An amount in yuan with two decimals, "86.50". */
fun BigDecimal.formatAmount(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

fun showToast(context: Context, text: String) = ViewClickBinder.showToast(context, text)

/** Hands on the order number when there is one and the network is up, else calls [fail]. */
fun checkOrder(orderNo: String?, success: (String) -> Unit, fail: () -> Unit) {
    if (!orderNo.isNullOrEmpty() && AppHelper.isNetworkAvailable(BaseApplication.appContext)) success(orderNo) else fail()
}

/** The key an order's trip recording is kept under (AudioRecorderManager): its order number. */
fun toRecorderKey(orderNo: String?): String = orderNo.orEmpty()
