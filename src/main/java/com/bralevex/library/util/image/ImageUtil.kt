package com.bralevex.library.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

object ImageUtil {
    /**
     * Null when the resource cannot be decoded as a bitmap.
     */
    @JvmStatic
    fun getBitmap(context: Context, resId: Int): Bitmap? = BitmapFactory.decodeResource(context.resources, resId)

    /** JPEG bytes of [bitmap], quality lowered until they fit in [maxBytes]. */
    @JvmStatic
    fun getBitmapAfterCompress(bitmap: Bitmap, maxBytes: Long): ByteArray {
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            // Quality steps 100, 90, … 10, so at most ten compressions; at 10 the bytes are
            // returned even when still over maxBytes.
            if (out.size() <= maxBytes || quality <= 10) return out.toByteArray()
            quality -= 10
        }
    }
}
