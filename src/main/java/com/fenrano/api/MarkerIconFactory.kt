package com.fenrano.api

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/** Makes a map SDK's icon (T) from a drawable resource, a view, a bitmap or an asset path. */
interface MarkerIconFactory<T> {
    fun fromResource(ctx: Context, res: Int): T

    fun fromView(view: View): T

    fun fromBitmap(bitmap: Bitmap): T

    fun fromAsset(ctx: Context, path: String): T
}
