package com.fenrano.api

import android.content.Context

/**
 * The safety guard's settings: the user's role (SafetyGuardManager.TYPE_*), login token and
 * language, set by SafetyGuardManager.init. Before init the role is -1, which no shield accepts.
 */
class SafetyGuardCore private constructor() {
    private var context: Context? = null
    private var role = -1
    private var token: String? = null
    private var language: String? = null

    fun init(context: Context, role: Int, token: String?, lang: String?) {
        this.context = context.applicationContext
        this.role = role
        this.token = token
        this.language = lang
    }

    fun isInitialized(): Boolean = context != null

    fun getRole(): Int = role

    fun getToken(): String? = token

    fun setToken(token: String?) {
        this.token = token
    }

    fun getLanguage(): String? = language

    companion object {
        private val instance = SafetyGuardCore()

        @JvmStatic
        fun getInstance(): SafetyGuardCore = instance
    }
}
