package com.fenrano.api

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/** Makes a map SDK's icon (T) from a drawable resource, a view, a bitmap or an asset path. */
interface hh0<T> {
    fun a(ctx: Context, res: Int): T

    fun a(res: View): T

    fun a(res: Bitmap): T

    fun a(ctx: Context, res: String): T
}
