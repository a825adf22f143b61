/*
 * Draws 1px dividers between RecyclerView rows. getItemOffsets reserves 1px above every row except
 * adapter position 0. onDraw paints a rect in that gap from 15dp in from the parent's left edge to
 * its right edge. dividerHeight is set only once a non-first row has been offset, so until then
 * onDraw draws zero-height rects.
 */
package com.dorrenor.widget.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrano.api.DensityUtil

class MyItemDecoration : RecyclerView.ItemDecoration() {
    private var dividerPaint: Paint = Paint()
    private var dividerHeight: Float? = null

    init {
        dividerPaint.isAntiAlias = true
        dividerPaint.color = Color.parseColor("#D7DDE7")
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 第一个ItemView不需要绘制
        if (parent.getChildAdapterPosition(view) != 0) {
            // This is a raw pixel, not dp, so the gap is one device pixel at any density.
            outRect.top = 1
            // 分隔线高度
            dividerHeight = 1f
        }
    }

    /**
     * 绘制分割线
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // 遍历所有条目
        for (index in 0 until parent.childCount) {
            // 获取条目
            val itemView = parent.getChildAt(index)
            // 第一个ItemView不需要绘制
            if (parent.getChildAdapterPosition(itemView) == 0) {
                // Position 0 gets no offset, so no divider is drawn above it.
                continue
            }
            val top: Float = itemView.top - (dividerHeight ?: 0f)
            // The divider starts 15dp from the parent's left edge rather than the row's left edge,
            // which leaves an inset.
            val left = DensityUtil.dpToPx(parent.context, 15f)
            val bottom = itemView.top

            c.drawRect(
                left,
                top,
                parent.width.toFloat(),
                bottom.toFloat(), dividerPaint
            )
        }
    }
}
