/*
 * Shows the photo at the config's image URI with Glide, taking that config from the navigation
 * arguments, and offers three actions on it. Confirming returns the URI to the calling activity
 * with RESULT_OK and closes it. Retaking navigates back to the camera fragment with the same
 * config. Tapping the image opens a full-screen preview that loads the same URI.
 */
package com.bralevex.library.takephoto.camera.ocr.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorrenor.widget.image.preview.activity.PreviewViewActivity
import com.bralevex.library.takephoto.camera.R

class OcrGalleryFragment : Fragment() {

    private val args by navArgs<OcrGalleryFragmentArgs>()

    /**
     * Normal priority, no load animation, and disk caching of the decoded resource; both the
     * inline image and the preview use these options.
     */
    internal val requestOptions = RequestOptions().priority(Priority.NORMAL).dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ocr_gallery, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val config = args.config

        // When the fragment has no activity, the image is not loaded and stays empty.
        activity?.let {
            Glide.with(it).load(config.imgUri).apply(requestOptions).into(view.findViewById<ImageView>(R.id.gallery_img))

        }

        // Return the captured photo to the caller
        view.findViewById<TextView>(R.id.commit_img).setOnClickListener {
            val data = Intent()
            // The caller has to read the result under this exact key to get the URI.
            data.putExtra("photo_uri", config.imgUri)
            activity?.let { act ->
                act.setResult(Activity.RESULT_OK, data)
                // The result is set before finish() so it reaches the caller.
                act.finish()
            }
        }

        // Go back to the camera to take the photo again
        view.findViewById<TextView>(R.id.img_reset).setOnClickListener {
            // The same config is passed back so the camera screen opens with the settings it had
            // before.
            activity?.let { act ->
                Navigation.findNavController(act, R.id.fragment_container).navigate(
                    OcrGalleryFragmentDirections.actionOcrGalleryFragmentToOcrCameraFragment(config))
            }
        }

        view.findViewById<ImageView>(R.id.gallery_img).setOnClickListener {
            activity?.let { act ->
                PreviewViewActivity.start(act) {
                    // The preview hands over its own ImageView, and Glide fills it using the
                    // shared options.
                    Glide.with(act).load(config.imgUri).apply(requestOptions).into(it)
                }
            }

        }

    }

}
