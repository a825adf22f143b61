package com.bralevex.library.http.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

object VenusHttpFileUploadUtil {

    /**
     * Passes a null context, so every file part in the result has no media type.
     */
    @JvmStatic
    fun filesToMultipartBody(files: MutableList<File>, map: MutableMap<String, String>? = null): MultipartBody {
        return this.filesToMultipartBody(null, files, map)
    }

    /**
     * The content resolver lookup comes first; if it returns null, the type is looked up from the
     * file extension (for example "png" gives "image/png").
     */
    private fun getMimeType(context: Context, file: File): String? {
        val uri = Uri.fromFile(file)
        // The resolver knows no type for a file:// uri; the file's extension gives it.
        return context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
    }

    @JvmStatic
    fun filesToMultipartBody(context: Context?, files: MutableList<File>, map: MutableMap<String, String>? = null): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        for (file in files) {
            var mimeType = context?.let { getMimeType(it, file) }
            // without a context no media type is set at all
            if(context != null && TextUtils.isEmpty(mimeType)){
                mimeType = "image/*"
            }
            // toMediaTypeOrNull returns null for a malformed type string, and a null media type
            // gives a part with no Content-Type.
            val requestBody = file.asRequestBody(mimeType?.toMediaTypeOrNull())
            builder.addFormDataPart("file", file.name, requestBody)
        }
        // Text fields are added after all the file parts, in the map's iteration order.
        map?.let {
            for((key, value) in map){
                builder.addFormDataPart(key, value)
            }
        }
        return builder.build()
    }

}
