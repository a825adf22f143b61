package com.bralevex.library.log

import android.util.Log

/**
 * App log: info, debug and warning lines only after init(true); errors always.
 * Extra arguments are appended to the message, separated by spaces.
 */
object LogUtil {
    private const val DEFAULT_TAG = "LogUtil"
    private var enabled = false

    @JvmStatic
    fun init(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun i(tag: String, msg: String?, vararg args: Any?) {
        if (enabled) Log.i(tag, join(msg, args))
    }

    @JvmStatic
    fun i(msg: String?) = i(DEFAULT_TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        // d takes no extra arguments; a null msg is logged as "null".
        if (enabled) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(msg: String?) = d(DEFAULT_TAG, msg)

    @JvmStatic
    fun w(tag: String, msg: String?, t: Throwable?) {
        if (enabled) Log.w(tag, msg, t)
    }

    @JvmStatic
    fun e(tag: String, msg: String?, vararg args: Any?) {
        Log.e(tag, join(msg, args))
    }

    @JvmStatic
    fun e(msg: String?) = e(DEFAULT_TAG, msg)

    @JvmStatic
    fun e(t: Throwable?) {
        // The throwable's message is the log text; with a null throwable this logs "null".
        Log.e(DEFAULT_TAG, t?.message, t)
    }

    /**
     * Example: join("recording order ", ["A1"]) gives "recording order  A1" with two spaces. A
     * null msg with no args gives "null".
     */
    private fun join(msg: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) msg.toString() else msg + " " + args.joinToString(" ")
}
