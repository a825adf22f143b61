package com.fenrano.api

/** Texts for speech. */
object TriggerUtil {
    /** "尾号1234…": the tail number is read digit by digit ("尾号1 2 3 4…"), not as one number. */
    fun buildCancellationTips(reason: String): String =
        Regex("尾号(\\d{4})").replace(reason) { "尾号" + it.groupValues[1].toList().joinToString(" ") }
}
