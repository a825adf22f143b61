package com.bralevex.library.takephoto.camera.ocr.fragment

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.bralevex.library.takephoto.TakePhotoHelper

/**
 * The camera page between the guide and the gallery: it takes the picture through
 * [TakePhotoHelper] (the system camera), and when the host is back in front it hands the photo
 * on to the gallery page, or goes back if the driver took none.
 */
class OcrCameraFragment : Fragment() {
    private val args by navArgs<OcrCameraFragmentArgs>()
    /**
     * Marks that the camera was opened once; on the next resume, no photo means the driver came
     * back without one.
     */
    private var asked = false
    private var photo: Uri? = null

    override fun onResume() {
        super.onResume()
        val navController = NavHostFragment.findNavController(this)
        val taken = photo
        when {
            taken != null -> navController.navigate(OcrCameraFragmentDirections
                .actionOcrCameraFragmentToOcrGalleryFragment(args.config.copy(imgUri = taken.toString())))
            asked -> navController.popBackStack()
            else -> {
                // Set before asking, so the resume after the camera returns does not ask again.
                asked = true
                // The block runs in TakePhotoActivity.onActivityResult, before that activity
                // finishes, so photo is set by the time this page resumes.
                TakePhotoHelper.getInstance().takePhoto(requireActivity()) { onTakePhoto { photo = it } }
            }
        }
    }
}
