package com.bralevex.library.takephoto.camera.ocr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.bralevex.library.takephoto.camera.R

/**
 * The host of the OCR pages (guide, camera, gallery) in R.id.fragment_container, on the graph
 * R.xml.ocr_navigation. The caller starts it for a result with [intent]; the gallery page
 * answers RESULT_OK with the photo under "photo_uri".
 */
class OcrActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_CONFIG = "config"

        @JvmStatic
        fun intent(activity: Activity, config: OcrConfig): Intent =
            Intent(activity, OcrActivity::class.java).putExtra(EXTRA_CONFIG, config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr)
        // Only on first creation; after recreation the fragment manager restores the host and its
        // back stack.
        if (savedInstanceState == null) {
            // The intent's extras (the config) are the guide page's arguments.
            val host = NavHostFragment.create(R.xml.ocr_navigation, intent.extras)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
