package com.dorrenor.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The order detail's bottom panel; contentHeight is the height of its content below the divider. */
class ReBoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Starts at 0. Nothing in this class reads or sets it.
     */
    var contentHeight: Float = 0f
}
