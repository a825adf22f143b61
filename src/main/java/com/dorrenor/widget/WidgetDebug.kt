package com.dorrenor.widget

/** Debug switches of the widget library: with debugEnabled, DialogHelper logs its clean-up. */
object WidgetDebug {
    /**
     * Off by default. It is one global value shared by every caller.
     */
    var debugEnabled = false
}
