package com.bralevex.library.util.base

/**
 * The text goes in as is; null becomes the word "null".
 */
object StringUtil {
    /** The text in an HTML font tag of this colour, for Html.fromHtml. */
    fun wrapHtmlFont(text: String?, color: String): String = "<font color='$color'>$text</font>"
}
