package com.dorrenor.widget.image.preview.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

/**
 * A picture on the whole screen: [start] opens it and hands its ImageView to the caller's loader;
 * a tap closes it.
 */
class PreviewViewActivity : Activity() {
    companion object {
        /**
         * Held statically across instances, so a second start replaces the first loader.
         */
        private var loader: ((ImageView) -> Unit)? = null

        @JvmStatic
        fun start(activity: Activity, load: (ImageView) -> Unit) {
            loader = load
            activity.startActivity(Intent(activity, PreviewViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { finish() }
        }
        setContentView(image)
        // If the process was recreated, loader is null and the screen stays black.
        loader?.invoke(image)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only on a real finish, so a rotation keeps it for the new instance.
        if (isFinishing) loader = null
    }
}
