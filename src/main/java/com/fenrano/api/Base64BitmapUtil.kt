package com.fenrano.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

/** Images to and from the base64 text that pages send (a "data:...;base64," prefix is allowed). */
class Base64BitmapUtil private constructor() {
    companion object {
        @JvmStatic
        val instance = Base64BitmapUtil()
    }

    fun base64ToBitmap(context: Context, base64: String): Bitmap? = try {
        // Text without "base64," is decoded whole.
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        // Bytes that are not an image give null here, while base64 that fails to decode gives null
        // through the catch.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }

    fun bitmapToBase64(context: Context, bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        // JPEG at quality 90 drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        // NO_WRAP keeps the text on one line, with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
