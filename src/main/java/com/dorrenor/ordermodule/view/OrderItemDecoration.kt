/*
 * Spaces the rows of a RecyclerView apart. getItemOffsets gives adapter position 0 a 10dp top gap
 * and every other row a 5dp gap. onDraw fills the strip above each visible row with a transparent
 * paint, so the gap shows whatever is behind the list. onDraw uses the height that getItemOffsets
 * stores.
 */
package com.dorrenor.ordermodule.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenrano.api.DensityUtil

/**
 * @Des: 行程列表条目分隔线
 */
class OrderItemDecoration : RecyclerView.ItemDecoration() {
    private var dividerPaint: Paint = Paint()
    /**
     * Null until getItemOffsets first runs. Each call converts 5dp to pixels again with the
     * parent's context.
     */
    private var dividerHeight: Float? = null

    init {
        dividerPaint.isAntiAlias = true
        dividerPaint.color = Color.TRANSPARENT
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 分隔线高度
        dividerHeight = DensityUtil.dpToPx(parent.context, 5f)
        // 第一个条目使用较大的顶部间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtil.dpToPxInt(parent.context, 10f)
        } else {
            outRect.top = dividerHeight!!.toInt()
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

            // Every visible row gets a strip dividerHeight (5dp) tall ending at its top edge, the
            // first row included even though its offset is 10dp. The ?: 0f covers a draw that
            // comes before any offsets pass.
            val top: Float = itemView.top - (dividerHeight ?: 0f)
            val left = itemView.left
            val bottom = itemView.top
            c.drawRect(
                left.toFloat(),
                top,
                parent.width.toFloat(),
                bottom.toFloat(), dividerPaint
            )
        }
    }
}
