package com.bralevex.library.util.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The clip carries no label; only the text is set.
 */
object ClipboardUtil {
    /** Puts the text on the system clipboard. */
    fun setContent(context: Context, text: String?) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
