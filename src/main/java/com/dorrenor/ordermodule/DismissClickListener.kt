/*
 * Shared positive-button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.dorrenor.ordermodule

import com.dorrenor.widget.dialog.loading.SkioAlertDialog

internal object DismissClickListener : SkioAlertDialog.PositiveListener {
    override fun onClick(currentDialogId: String?, dialog: SkioAlertDialog) {
        dialog.dismiss()
    }
}
