package com.bralevex.library.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.bralevex.library.util.json.MoshiFactory

/**
 * Shared preferences of the app; objects are stored as JSON. init(context) must run first
 * (the application does it in onCreate).
 */
object SPUtil {
    private const val NAME = "driver_sp"
    /**
     * Any accessor used before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        // The application context is kept, so no Activity is held.
        sp = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

    /**
     * apply writes to disk in the background; the new value can be read at once.
     */
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun getString(key: String, default: String? = null): String? = sp.getString(key, default)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /** The stored object, or null when there is none or it no longer parses. */
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = sp.getString(key, null) ?: return null
        return try {
            // The adapter is built from the raw class, so type arguments of a generic class are
            // not known when reading.
            MoshiFactory.build().adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            null
        }
    }

    fun saveObject(key: String, value: Any) {
        @Suppress("UNCHECKED_CAST")
        val adapter = MoshiFactory.build().adapter(value.javaClass as Class<Any>)
        sp.edit().putString(key, adapter.toJson(value)).apply()
    }
}
