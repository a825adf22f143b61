/*
 * Shows a title and guide image taken from the navigation config. Its shooting button asks for the
 * camera permission, and only then moves to the camera fragment with that config. onCreateView
 * keeps the inflated view in mView, and onActivityCreated, which runs afterwards, uses it to set
 * up the screen.
 */
package com.bralevex.library.takephoto.camera.ocr.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.takephoto.camera.R

class OcrGuideFragment : Fragment() {


    private val args: OcrGuideFragmentArgs by navArgs()

    /**
     * Holds the root view, because onActivityCreated gets no view parameter; it is null until
     * onCreateView runs.
     */
    private var mView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val config = args.config
        mView?.let {


            // Ask for the camera permission before opening the camera screen
            it.findViewById<TextView>(R.id.shooting_btn).setOnClickListener {
                val permissions = arrayOf(Manifest.permission.CAMERA)
                activity?.let { act ->
                    PermissionManager.getInstance().requestPermission(act, permissions) {
                        onGranted {
                            Navigation.findNavController(act,
                                R.id.fragment_container).navigate(
                                OcrGuideFragmentDirections.actionOcrGuideFragmentToOcrCameraFragment(
                                    config))
                        }
                        // On denial the user stays on the guide screen and sees no message.
                        onDenied {
                        }
                    }
                }
            }
            // Both the title text and the guide image resource come from the config, so each
            // document type shows its own guide.
            it.findViewById<TextView>(R.id.guide_title).text = config.typeName
            it.findViewById<ImageView>(R.id.guide_image).setImageResource(
                config.guideImgRes)

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_ocr_guide_layout, container, false)

        return mView
    }


}
