package com.bralevex.library.takephoto.camera.ocr

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize

/**
 * What one OCR capture is for: the document's name and guide picture, shown on the guide page,
 * and the photo taken ([imgUri]), which the camera page fills in for the gallery page.
 */
@Parcelize
data class OcrConfig(
    val typeName: String?,
    @DrawableRes val guideImgRes: Int,
    val imgUri: String? = null
) : Parcelable
