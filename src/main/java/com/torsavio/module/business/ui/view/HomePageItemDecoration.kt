/*
 * Draws a 1-pixel divider above every RecyclerView item except the one at adapter position 0.
 * getItemOffsets reserves the gap and records its height in dividerHeight, and onDraw, which
 * paints beneath the items, fills that gap across the full parent width.
 */
package com.torsavio.module.business.ui.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HomePageItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Stays null until getItemOffsets has handled an item past position 0; onDraw reads null as 0,
     * so the rect it draws then has zero height.
     */
    private var dividerHeight: Float? = null

    private val dividerPaint = Paint()

    init {
        dividerPaint.isAntiAlias = true
        dividerPaint.color = Color.parseColor("#D7DDE7")
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }
        outRect.top = 1
        dividerHeight = outRect.top.toFloat()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view: View = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(view) == 0) {
                continue
            }
            // For a child whose top is 120, this fills y 119 to 120 from x 0 to the parent's
            // width.
            canvas.drawRect(
                0F,
                view.top.toFloat() - (dividerHeight ?: 0F),
                parent.width.toFloat(),
                view.top.toFloat(),
                dividerPaint
            )
        }
    }
}
