package com.fenrano.api

import android.content.Context

/** A map SDK's initializer: sets the SDK up with its key info (T); registered is kept as given. */
interface MapInitializer<T> {
    fun init(ctx: Context, keyInfo: T, registered: Boolean)
}
