/*
 * A bottom dialog that lists string options as a vertical column of rows and reports the one
 * tapped. showItems stores the items and listener and sets the built column as the custom view. It
 * must be called before the dialog is shown, because BottomDialog.onCreate reads that view.
 * Tapping a row dismisses the dialog, then passes the item text and index to the listener.
 */
package com.dorrenor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

class BottomSelectDialog(ctx: Context) : BottomDialog(ctx) {
    private var listener: ItemClickListener? = null
    private var items: List<String>? = null

    interface ItemClickListener {
        fun itemClick(item: String, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun showItems(items: List<String>?, listener: ItemClickListener? =null): Dialog {
        this.items = items
        this.listener = listener
        // The column is built now from the items just stored. A later showItems call replaces the
        // stored view.
        setCustomView(createItemLayout())
        return this
    }

    /**
     * 创建item布局
     */
    fun createItemLayout(): ViewGroup {
        return LinearLayout(getDialogContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 移除所有子View
            this.removeAllViews()
            orientation = LinearLayout.VERTICAL

            // 创建item并添加到Layout中
            this@BottomSelectDialog.items?.forEachIndexed { index, str ->
                this.addView(createItemView(str, index, items?.size ?: 0))
            }
        }
    }

    /**
     * 创建item View
     */
    private fun createItemView(name: String, index: Int, total: Int): BottomSelectDialogItemView {
        return BottomSelectDialogItemView(getDialogContext()).apply {
            // Every row except the last shows its divider. With 3 items, indexes 0 and 1 show one
            // and index 2 does not.
            setItemData(name, index != total - 1)
            setOnClickListener {
                // dismiss runs before the callback, so the listener is called after the dialog has
                // been told to close.
                dismiss()
                listener?.itemClick(name, index)
            }
        }
    }
}
