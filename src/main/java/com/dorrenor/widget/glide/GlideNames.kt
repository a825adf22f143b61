package com.dorrenor.widget.glide

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

// The short names ImageLoader and the OCR gallery call Glide's options and requests by, each on
// the Glide 4 member that does its job.

/** Loads without the cross-fade. */
fun RequestOptions.f(): RequestOptions = dontAnimate()

fun RequestOptions.e(@androidx.annotation.DrawableRes placeholder: Int): RequestOptions = placeholder(placeholder)

fun RequestOptions.b(@androidx.annotation.DrawableRes error: Int): RequestOptions = error(error)

fun RequestOptions.b(transformation: Transformation<Bitmap>): RequestOptions = transform(transformation)

/** Software bitmaps, which a later rotation or transformation can read. */
fun RequestOptions.b(): RequestOptions = disallowHardwareConfig()

fun RequestOptions.c(): RequestOptions = centerCrop()

fun RequestOptions.d(): RequestOptions = circleCrop()

fun Glide.b() = clearMemory()

/** The picture's original file, downloaded into Glide's cache. */
fun RequestManager.d(): RequestBuilder<File> = downloadOnly()

/** Corners rounded by a radius in pixels. */
typealias FloatWindowManager = RoundedCorners
typealias IntTransformation = RoundedCorners

fun FloatTransformation(radius: Float) = GranularRoundedCorners(radius, radius, radius, radius)

fun RoundCorners() = RoundedCorners(4)
