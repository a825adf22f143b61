package com.bralevex.library.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.json.MoshiFactory

/**
 * Objects kept in the app's preferences as JSON.
 */
object SPUtil {
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        preferences = context.getSharedPreferences("sp_util", Context.MODE_PRIVATE)
    }

    private fun prefs(): SharedPreferences = preferences ?: BaseApplication.appContext
        .getSharedPreferences("sp_util", Context.MODE_PRIVATE).also { preferences = it }

    @JvmStatic
    fun <T> getObject(key: String, clazz: Class<T>): T? =
        prefs().getString(key, null)?.let { MoshiFactory.build().adapter(clazz).fromJson(it) }

    @JvmStatic
    fun saveObject(key: String, value: Any) {
        @Suppress("UNCHECKED_CAST")
        val adapter = MoshiFactory.build().adapter(value.javaClass as Class<Any>)
        prefs().edit().putString(key, adapter.toJson(value)).apply()
    }
}
