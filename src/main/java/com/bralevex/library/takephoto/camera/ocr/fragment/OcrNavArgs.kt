package com.bralevex.library.takephoto.camera.ocr.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.bralevex.library.takephoto.camera.R
import com.bralevex.library.takephoto.camera.ocr.OcrConfig

// The arguments and actions of the OCR graph (R.xml.ocr_navigation), in the form the Navigation
// Safe Args generator gives them: each page takes the capture's OcrConfig as "config".

private const val CONFIG = "config"

/**
 * A missing config fails at once with IllegalArgumentException. The key "config" matches
 * OcrActivity.EXTRA_CONFIG, so the activity's extras serve as the guide page's arguments.
 */
private fun configOf(bundle: Bundle): OcrConfig =
    requireNotNull(bundle.getParcelable(CONFIG)) { "Argument \"$CONFIG\" is missing" }

/**
 * Every action carries the same single argument, so one NavDirections class serves all three.
 */
private class ConfigDirections(private val action: Int, private val config: OcrConfig) : NavDirections {
    override fun getActionId(): Int = action
    override fun getArguments(): Bundle = Bundle().apply { putParcelable(CONFIG, config) }
}

data class OcrGuideFragmentArgs(val config: OcrConfig) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OcrGuideFragmentArgs(configOf(bundle))
    }
}

data class OcrCameraFragmentArgs(val config: OcrConfig) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OcrCameraFragmentArgs(configOf(bundle))
    }
}

data class OcrGalleryFragmentArgs(val config: OcrConfig) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OcrGalleryFragmentArgs(configOf(bundle))
    }
}

object OcrGuideFragmentDirections {
    fun actionOcrGuideFragmentToOcrCameraFragment(config: OcrConfig): NavDirections =
        ConfigDirections(R.id.action_ocrGuideFragment_to_ocrCameraFragment, config)
}

object OcrCameraFragmentDirections {
    fun actionOcrCameraFragmentToOcrGalleryFragment(config: OcrConfig): NavDirections =
        ConfigDirections(R.id.action_ocrCameraFragment_to_ocrGalleryFragment, config)
}

object OcrGalleryFragmentDirections {
    /**
     * Leads from the gallery back to the camera page and passes the config on unchanged.
     */
    fun actionOcrGalleryFragmentToOcrCameraFragment(config: OcrConfig): NavDirections =
        ConfigDirections(R.id.action_ocrGalleryFragment_to_ocrCameraFragment, config)
}
