package com.dorrenor.widget.tag

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A small outlined label (order category, provider, no-load). */
class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val dp = resources.displayMetrics.density
        gravity = Gravity.CENTER
        // The size is in sp, so it follows the user's font scale.
        textSize = 11f
        setTextColor(Color.parseColor("#FF8A00"))
        // Pixel values are truncated, e.g. 4dp at density 1.5 gives 6px.
        setPadding((4 * dp).toInt(), (1 * dp).toInt(), (4 * dp).toInt(), (1 * dp).toInt())
        background = GradientDrawable().apply {
            // The stroke is one dp wide, but never less than one pixel on low-density screens.
            setStroke(dp.toInt().coerceAtLeast(1), Color.parseColor("#FF8A00"))
            cornerRadius = 2 * dp
        }
    }

    fun setTagText(tag: String?) {
        text = tag
    }
}
