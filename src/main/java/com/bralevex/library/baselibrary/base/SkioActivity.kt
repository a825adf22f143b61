package com.bralevex.library.baselibrary.base

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.baselibrary.R
import com.dorrenor.widget.dialog.loading.LoadingDialog

/**
 * Base of every screen: the loading spinner and the no-network notice, one of each at a time.
 */
open class SkioActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null
    private var networkDialog: Dialog? = null

    fun showLoadingDialog() {
        // A showing spinner is kept, and none is opened on a finishing screen.
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = LoadingDialog.show(this, null)
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
        // Cleared so the next show builds a new dialog.
        loadingDialog = null
    }

    fun showNetworkErrorDialog() {
        if (networkDialog?.isShowing == true || isFinishing) return
        networkDialog = AlertDialog.Builder(this)
            .setMessage(R.string.base_network_error)
            .setPositiveButton(R.string.base_confirm, null)
            .show()
    }

    /** The screen is neither going away nor gone, so queued work on it may still run. */
    fun canContinue(): Boolean = !isFinishing && !isDestroyed

    fun dismissNetworkDialog() {
        networkDialog?.dismiss()
        networkDialog = null
    }

    override fun onDestroy() {
        // Both dialogs go before super.onDestroy so none outlives the screen's window.
        dismissLoading()
        dismissNetworkDialog()
        super.onDestroy()
    }
}
