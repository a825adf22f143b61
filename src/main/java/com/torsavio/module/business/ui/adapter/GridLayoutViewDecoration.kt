package com.torsavio.module.business.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenrano.api.CommonHelper

/** Even gaps of [spacingDp] between the cells of a grid of [spanCount] columns. */
class GridLayoutViewDecoration(spacingDp: Float, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val spacing = CommonHelper.dp2px(spacingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spacing 30 and 3 columns, left/right is 0/20, 10/10, 20/0, so every gap is 30 and
        // cells stay equal width.
        outRect.left = spacing * column / spanCount
        outRect.right = spacing - spacing * (column + 1) / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
