package com.fenrano.api

import android.content.Context

/** A map SDK's initializer: sets the SDK up with its key info (T); registered is kept as given. */
interface dh0<T> {
    fun a(ctx: Context, keyInfo: T, registered: Boolean)

    fun init(ctx: Context, keyInfo: T, registered: Boolean) = a(ctx, keyInfo, registered)
}
