/*
 * Loads images into ImageView instances through Glide. Each entry point builds a RequestOptions
 * with normal priority, no animation and disk caching of the transformed result only, then adds a
 * shape such as rounded corners, centre crop or circle, and optionally a placeholder. Most calls
 * hand the request straight to Glide on the calling thread. loadForCorrectRotate instead downloads
 * the file on an IO coroutine, decodes it as a bitmap, and on the main thread rotates or mirrors
 * it by the file's EXIF orientation before showing it, falling back to a plain load if anything
 * throws.
 */
package com.dorrenor.widget.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageLoader {

    /**
     * Drops Glide's in-memory cache and then asks the runtime for a collection; the referenced
     * context must still be alive, since a cleared reference makes the !! throw.
     */
    fun clearMemory(context: WeakReference<Context>) {
        val activity = context.get()
        Glide.get(activity!!).clearMemory()
        System.gc()
    }

    fun preloadImage(type: Int, context: WeakReference<Context>, url: String, view: ImageView?, width: Int, height: Int) {
        // No-op.
    }

    fun preloadTransformation(context: WeakReference<Context>, url: String?, view: ImageView?, transformation: BitmapTransformation) {
        // No-op.
    }

    fun preloadPlaceholder(context: WeakReference<Context>, url: String?, view: ImageView?, placeholder: Int) {
        // No-op.
    }

    fun loadDefault(imageView: ImageView, url: String?, @DrawableRes placeholder: Int? = null) {
        // RESOURCE keeps only the decoded, transformed result on disk, not the original download,
        // so a later request with different options decodes again.
        val options = RequestOptions()
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The one drawable serves both while loading and when the load fails, so a failed request
        // never leaves the view empty if a placeholder was given.
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    fun loadWithTransform(imageView: ImageView, url: String?) {
        // The corner radius of 4 is in pixels of the decoded bitmap, not dp, so the visible
        // rounding shrinks on denser screens.
        val requestOptions = RequestOptions().transform(RoundedCorners(4)).priority(Priority.NORMAL)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(url).apply(requestOptions).into(imageView)
    }

    fun loadWithPlaceholder(imageView: ImageView, url: String?, @DrawableRes placeholder: Int? = null) {
        // Same as loadDefault except that hardware bitmaps are disallowed, so the resulting
        // bitmap's pixels stay readable by software code; loadForCorrectRotate falls back to this
        // method.
        val options = RequestOptions().disallowHardwareConfig()
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    fun loadCropped(imageView: ImageView, url: String?, @DrawableRes placeholder: Int? = null) {
        // Scales the image to fill the view and crops the overflow before caching.
        val options = RequestOptions().centerCrop()
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    fun loadWithCustomTransform(imageView: ImageView, url: String?, @DrawableRes placeholder: Int? = null) {
        // Combines the 4 pixel rounded corners with software bitmaps and the optional placeholder.
        val options = RequestOptions().transform(RoundedCorners(4)).disallowHardwareConfig()
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    fun loadWithFloatTransform(imageView: ImageView, url: String?, value: Float, @DrawableRes placeholder: Int? = null) {
        // The same radius goes to all four corners; GranularRoundedCorners takes them in top-left,
        // top-right, bottom-right, bottom-left order, so distinct values would need separate
        // arguments.
        val options = RequestOptions().transform(GranularRoundedCorners(value, value, value, value))
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }

    /**
     * Extension form, so it must be called inside a scope that has ImageLoader as receiver; the
     * view's own context selects the request manager.
     */
    fun ImageView.loadCircle(url: String?) {
        val options = RequestOptions().disallowHardwareConfig()
            .transform(CircleCrop()).priority(Priority.NORMAL).circleCrop().dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(context).load(url).apply(options).into(this)
    }

    /**
     * Same circle crop, but the model is a drawable resource id instead of a URL.
     */
    fun ImageView.loadCircle(drawable: Int?) {
        val options = RequestOptions().disallowHardwareConfig()
            .transform(CircleCrop()).priority(Priority.NORMAL).circleCrop().dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(context).load(drawable).apply(options).into(this)
    }

    /**
     * Non-extension twin of the drawable loadCircle for callers that cannot use the receiver form.
     */
    fun loadCircle2(imageView: ImageView, drawable: Int?) {
        val options = RequestOptions().disallowHardwareConfig()
            .transform(CircleCrop()).priority(Priority.NORMAL).circleCrop().dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(drawable).apply(options).into(imageView)
    }

    /**
     * Overloads the URL version by taking a resource id, with an 8 pixel radius instead of 4.
     */
    fun loadWithTransform(imageView: ImageView, @DrawableRes drawable: Int?) {
        val requestOptions = RequestOptions().transform(RoundedCorners(8))
            .priority(Priority.NORMAL).dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(drawable).apply(requestOptions).into(imageView)
    }

    fun loadTransformedWith(imageView: ImageView, url: String?) {
        val requestOptions = RequestOptions().transform(RoundedCorners(8)).priority(Priority.NORMAL)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(url).apply(requestOptions).into(imageView)
    }

    /**
     * Loads an image whose pixels are turned to match its EXIF orientation tag; the view is filled
     * later on the main thread, so the call returns at once.
     */
    fun loadForCorrectRotate(imageView: ImageView, url: String?, @DrawableRes placeHolderResId: Int? = null) {
        // Work starts on the IO dispatcher because submit().get() below blocks until the download
        // finishes.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val options = RequestOptions().disallowHardwareConfig()
                    .priority(Priority.NORMAL).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                if (placeHolderResId != null) {
                    options.placeholder(placeHolderResId)
                    options.error(placeHolderResId)
                }
                // downloadOnly yields the cached source File rather than a decoded image, which is
                // needed so its EXIF header can be read afterwards.
                val target = Glide.with(imageView.context).downloadOnly().load(url).submit().get()
                // The bitmap is decoded from that local file, so no second network fetch happens.
                val requestBuilder = Glide.with(imageView.context).asBitmap().load(target).apply(options)
                suspendSetImageBitmap(requestBuilder, target!!, imageView)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including a failed download, falls back on the main thread to a
                // normal software-bitmap load of the same URL with the same placeholder.
                withContext(Dispatchers.Main) {
                    loadWithPlaceholder(imageView, url, placeHolderResId)
                }
            }
        }
    }

    /**
     * Switches to the main thread, since Glide's into() and the view update must run there, and
     * delivers the decoded bitmap to a target that adjusts it before display.
     */
    internal suspend fun suspendSetImageBitmap(requestBuilder: RequestBuilder<Bitmap>, target: File, imageView: ImageView) {
        withContext(Dispatchers.Main) {
            requestBuilder.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val filePath = target.absolutePath
                    // The EXIF tag is read from the downloaded file on disk, not from the decoded
                    // bitmap.
                    val (matrix, needsTransform) = readExifRotation(filePath)

                    if (needsTransform) {
                        val rotatedBitmap = rotateBitmap(resource, matrix)
                        imageView.setImageBitmap(rotatedBitmap)
                    } else {
                        imageView.setImageBitmap(resource)
                    }
                }
            })
        }
    }

    /**
     * Builds a new bitmap by applying the matrix to the whole source; filtering smooths the
     * result, and width and height trade places when the matrix holds a 90 degree turn.
     */
    private fun rotateBitmap(bitmap: Bitmap, matrix: Matrix): Bitmap {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Maps the EXIF orientation value to a matrix and reports whether the matrix does anything.
     */
    private fun readExifRotation(filePath: String): Pair<Matrix, Boolean> {
        var matrix: Matrix = Matrix()
        try {
            val exif = ExifInterface(filePath)
            // A missing tag counts as ORIENTATION_NORMAL, which is 1.
            var orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            // Undefined orientation is 0 and skips this block, leaving the identity matrix and a
            // false flag.
            if (orientation > 0) {
                // Orientation 1..8 minus one: bit 4 swaps the axes, bit 2 rotates by 180 degrees, bit 1 mirrors
                orientation -= 1
                // For example tag 6 becomes 5, setting bits 4 and 1: mirror, rotate by -90
                // degrees, then mirror again; tag 3 becomes 2 and only rotates by 180 degrees.
                if (orientation and 4 != 0) {
                    matrix.postScale(-1f, 1f);
                    matrix.postRotate(-90f)
                }
                if (orientation and 2 != 0) {
                    matrix.postRotate(180f);
                }
                if (orientation and 1 != 0) {
                    matrix.postScale(-1f, 1f);
                }
            }

            // The flag tests the decremented value, so tag 1 (normal) becomes 0 and reports no
            // transform.
            return Pair(matrix, orientation != 0)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException, such as an unreadable file; the bitmap is then shown
        // as decoded.
        return Pair(matrix, false)
    }

}
