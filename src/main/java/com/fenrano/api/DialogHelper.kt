/*
 * Shows at most one tracked dialog per Activity class, built with SkioAlertDialog or AppCompat
 * AlertDialog, and keeps it in one of two SparseArrays keyed by the Activity class's hashCode.
 * Each public show method forwards to showSkioCore or showAlertCore with fixed cancelable and
 * button settings. The core method first dismisses and forgets any earlier dialog stored under the
 * same key. Button handlers run the caller's action, dismiss the dialog, then remove the map
 * entry. clearFinishedDialogs and the deprecated clearDestroyedDialogs remove entries that belong
 * to finishing or destroyed Activities.
 */
package com.fenrano.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.util.SparseArray
import androidx.appcompat.app.AlertDialog
import com.dorrenor.widget.WidgetDebug
import com.dorrenor.widget.dialog.loading.SkioAlertDialog

object DialogHelper {
    const val SKIO_DIALOG_TYPE = 0
    const val ALERT_DIALOG_TYPE = 1
    /**
     * Limits the recursion depth in clearIfDestroyed through ContextWrapper base contexts.
     */
    private const val MAX_DEPTH = 5

    // Limits how far base contexts are unwrapped when looking for the owning Activity
    private var depth = 0
    /**
     * The key is per class, not per instance, so two live instances of one Activity class share a
     * slot and the later show replaces the earlier dialog.
     */
    private val skioDialogs = SparseArray<Dialog>()
    private val alertDialogs = SparseArray<Dialog>()

    fun showMessage(
        ctx: Activity, msg: String,
        posTxt: String, posAction: () -> Unit
    ) {
        // Single-button Skio dialog that is not cancelable; the empty negative text and no-op
        // negative action are never used.
        showSkioCore(ctx, false, msg, posTxt, "", false, posAction) { }
    }


    fun showCancelableAlert(
        ctx: Activity, msg: String,
        posTxt: String, posAction: () -> Unit
    ) {
        // Single-button AlertDialog that is cancelable; cancelling it runs no action and leaves
        // its map entry until the next show or clear.
        showAlertCore(ctx, msg, posTxt, null, true, true, posAction) { }
    }

    fun showAlertMessage(
        ctx: Activity, msg: String,
        posTxt: String, posAction: () -> Unit
    ) {
        // Same single-button AlertDialog, but not cancelable.
        showAlertCore(ctx, msg, posTxt, null, false, true, posAction) { }
    }

    fun showCancelableMessage(
        ctx: Activity, msg: String,
        posTxt: String, posAction: () -> Unit
    ) {
        // Cancelable single-button Skio dialog.
        showSkioCore(ctx, false, msg, posTxt, "", true, posAction) { }
    }

    /**
     * Removes both entries for this Activity's class, but only once this instance is finishing or
     * destroyed; meant to be called from the Activity's teardown.
     */
    fun clearFinishedDialogs(activity: Activity, onError: ((Exception) -> Unit)? = null) {
        try {
            if (activity.isFinishing || activity.isDestroyed) {
                skioDialogs.remove(activity.javaClass.hashCode())
                alertDialogs.remove(activity.javaClass.hashCode())
            }
        } catch (exception: Exception) {
            // With no onError the exception is silently dropped.
            onError?.invoke(exception)
        }
    }

    @Deprecated("")
    fun clearDestroyedDialogs(onError: ((Exception) -> Unit)? = null) {
        try {
            // Walks both maps from the end and drops entries whose dialog context unwraps to a
            // finishing or destroyed Activity (a removal shifts only the entries after it).
            synchronized(DialogHelper::class.java) {
                val size = skioDialogs.size()
                var i = size - 1
                while (i >= 0) {
                    val dialogKey = skioDialogs.keyAt(i)
                    val dialog = skioDialogs.valueAt(i)
                    // A null dialog gives a null context, which clearIfDestroyed ignores.
                    val ctx = dialog?.context
                    clearIfDestroyed(skioDialogs, dialogKey, ctx)
                    i--
                }
                val alertSize = alertDialogs.size()
                i = alertSize - 1
                while (i >= 0) {
                    val dialogKey = alertDialogs.keyAt(i)
                    val dialog = alertDialogs.valueAt(i)
                    val ctx = dialog?.context
                    clearIfDestroyed(alertDialogs, dialogKey, ctx)
                    i--
                }
            }
        } catch (exception: Exception) {
            onError?.invoke(exception)
        }
    }

    /**
     * Recursively unwraps ctx through ContextWrapper.baseContext until an Activity is reached,
     * then removes key if that Activity is finishing or destroyed. The shared depth counter is
     * reset to 0 when an Activity is found or the limit is hit.
     */
    @Deprecated("")
    private fun clearIfDestroyed(dialogList: SparseArray<Dialog>, key: Int, ctx: Context?) {
        if (ctx == null) return
        if (WidgetDebug.debugEnabled)
            Log.d(
                "DialogUtils-OnDestroy",
                "${DialogHelper::class.java.hashCode()} : ${ctx.javaClass.name} : $depth"
            )
        // With MAX_DEPTH 5, calls at depth 0 to 4 examine a context, so an Activity reached only
        // after five unwraps is never checked.
        if (depth >= MAX_DEPTH) {
            depth = 0
            return
        }
        depth++
        if (ctx is Activity) {
            depth = 0
            if (ctx.isFinishing || ctx.isDestroyed) {
                dialogList.remove(key)
            }
        } else if (ctx is ContextWrapper) {
            clearIfDestroyed(dialogList, key, ctx.baseContext)
        }
    }

    private fun showAlertCore(
        activity: Activity,
        msg: String,
        posTxt: String,
        negTxt: String?,
        cancelable: Boolean,
        singleButton: Boolean,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        try {
            // Dismissing and forgetting the earlier dialog keeps only the newest one on screen and
            // in the map; a failure here is printed and the new dialog is still shown.
            if (alertDialogs.get(activity.javaClass.hashCode()) != null) {
                alertDialogs.get(activity.javaClass.hashCode())?.dismiss()
                clearDialog(ALERT_DIALOG_TYPE, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dialog = AlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton(posTxt) { di, _ ->
                posAction()
                di.dismiss()
                // clearDialog removes whatever is stored under the class key, including a dialog
                // that posAction itself just showed.
                clearDialog(ALERT_DIALOG_TYPE, activity)
            }
            .apply {
                // With singleButton the negative button is never added, so a null negTxt is
                // allowed there.
                if (!singleButton)
                    setNegativeButton(negTxt) { di, _ ->
                        negAction()
                        di.dismiss()
                        clearDialog(ALERT_DIALOG_TYPE, activity)
                    }
            }
            .setCancelable(cancelable)
            .create()
        // Shown before it is stored, so if show() throws, no entry is kept for it.
        dialog.show()
        alertDialogs.put(activity.javaClass.hashCode(), dialog)
    }


    /**
     * Any type other than SKIO_DIALOG_TYPE selects the alert map; exceptions are ignored.
     */
    private fun clearDialog(type: Int, activity: Activity) {
        try {
            val key = activity.javaClass.hashCode()
            when (type) {
                SKIO_DIALOG_TYPE -> skioDialogs.remove(key)
                else -> {
                    alertDialogs.remove(key)
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun showSkioCore(
        activity: Activity,
        hasNegative: Boolean,
        msg: String,
        posTxt: String,
        negTxt: String,
        cancelable: Boolean,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        try {
            // Same replace-the-previous step as the alert path, but on the Skio map.
            if (skioDialogs.get(activity.javaClass.hashCode()) != null) {
                skioDialogs.get(activity.javaClass.hashCode())?.dismiss()
                clearDialog(SKIO_DIALOG_TYPE, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val builder = SkioAlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveText(posTxt)
            .setCancelable(cancelable)
            .setPositiveListener(object : SkioAlertDialog.PositiveListener {
                override fun onClick(s: String?, dialog: SkioAlertDialog) {
                    posAction()
                    dialog.dismiss()
                    clearDialog(SKIO_DIALOG_TYPE, activity)
                }
            })
        // Without a negative button, setSingleButton is used and negTxt and negAction are ignored.
        if (hasNegative)
            builder.apply {
                setNegativeText(negTxt)
                setNegativeListener(object : SkioAlertDialog.NegativeListener {
                    override fun onClick(s: String?, dialog: SkioAlertDialog) {
                        negAction()
                        dialog.dismiss()
                        clearDialog(SKIO_DIALOG_TYPE, activity)
                    }
                })
            }
        else
            builder.setSingleButton()
        val dialog = builder.build()
        // Stored before show(), so an exception from show() leaves this dialog in the map.
        skioDialogs.put(activity.javaClass.hashCode(), dialog)
        dialog.show()
    }

    fun showConfirm(
        ctx: Activity, msg: String,
        posTxt: String, negTxt: String,
        posAction: () -> Unit, negAction: () -> Unit
    ) {
        // Two-button Skio dialog, not cancelable.
        showSkioCore(ctx, true, msg, posTxt, negTxt, false, posAction, negAction)
    }

    fun showCancelableConfirm(
        ctx: Activity, msg: String,
        posTxt: String, negTxt: String,
        posAction: () -> Unit, negAction: () -> Unit
    ) {
        // Two-button AlertDialog, cancelable.
        showAlertCore(ctx, msg, posTxt, negTxt, true, false, posAction, negAction)
    }

    fun showAlertConfirm(
        ctx: Activity, msg: String,
        posTxt: String, negTxt: String,
        posAction: () -> Unit, negAction: () -> Unit
    ) {
        // Two-button AlertDialog, not cancelable.
        showAlertCore(ctx, msg, posTxt, negTxt, false, false, posAction, negAction)
    }

    fun showSkioConfirm(
        ctx: Activity, msg: String,
        posTxt: String, negTxt: String,
        posAction: () -> Unit, negAction: () -> Unit
    ) {
        // Two-button Skio dialog, cancelable.
        showSkioCore(ctx, true, msg, posTxt, negTxt, true, posAction, negAction)
    }
}
