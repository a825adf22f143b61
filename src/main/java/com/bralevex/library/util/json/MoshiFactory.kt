package com.bralevex.library.util.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiFactory {
    @JvmStatic
    fun build(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
