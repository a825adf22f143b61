package com.fenrano.api

import android.content.Context
import android.util.TypedValue
import android.view.View

/** dp and sp to pixels on the given context's display. */
object DensityUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPxInt(context: Context, dp: Float): Int = (dpToPx(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPxInt(context, dp)

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics) + 0.5f).toInt()
}

/** dp to pixels on a view's display. */
object ViewDimensions {
    @JvmStatic
    fun dp2px(view: View, dp: Float): Int = DensityUtil.dp2px(view.context, dp)
}
