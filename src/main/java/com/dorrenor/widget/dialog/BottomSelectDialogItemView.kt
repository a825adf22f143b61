/*
 * One option row of the bottom select dialog. It inflates its layout into itself in a vertical
 * stack. setItemData puts the option text in the name view and shows or hides the divider line.
 */
package com.dorrenor.widget.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorrenor.widget.R

/**
 * 选择控件item
 */
class BottomSelectDialogItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(mContext, R.layout.bottom_select_dialog_item_view, this)
        orientation = LinearLayout.VERTICAL
    }

    fun setItemData(name: String, showDivider: Boolean = true) {
        this.findViewById<TextView>(R.id.bottomSelectDialogItemName).text = name

        // Hiding with GONE means the missing divider takes no space in the row.
        if (showDivider) {
            this.findViewById<View>(R.id.bottomSelectDialogItemLine).visibility = View.VISIBLE
        } else {
            this.findViewById<View>(R.id.bottomSelectDialogItemLine).visibility = View.GONE
        }
    }
}
