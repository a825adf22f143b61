package com.fenrano.api.auth

import android.content.Context

/**
 * Stand-in for the DiDi map SDK's authorisation (the map SDK is not published; a map SDK is not
 * rebuilt here): it keeps the key and the user-id getter it is given, and authorises nothing.
 */
object DiDiAuth {
    var key: String? = null
        private set
    var getter: Getter? = null
        private set

    interface Getter {
        fun getUserId(): String
    }

    @JvmStatic
    fun init(context: Context, key: String) {
        this.key = key
    }

    @JvmStatic
    fun setGetter(getter: Getter) {
        this.getter = getter
    }
}
