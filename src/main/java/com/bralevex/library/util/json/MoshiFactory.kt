package com.bralevex.library.util.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The app's one Moshi: classes with a generated or hand-written adapter use it, and Kotlin
 * classes without one are read by reflection.
 */
object MoshiFactory {
    private val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    @JvmStatic
    fun build(): Moshi = moshi
}
