/*
 * Keeps one app-wide top tip: a bar added to an activity's decor view below the status bar for GPS
 * and volume tips, while network states are forwarded to the activity's own dialog methods.
 * updateTip is the entry point for all states; currentTip records which bar tip is shown and
 * decides which later states may replace or hide it. The bar follows the activity passed in,
 * moving when a different activity calls.
 */
package com.torsavio.module.business.toptip

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrano.api.StatusBarUtil
import com.torsavio.module.business.R
import com.bralevex.library.baselibrary.base.SkioActivity

class TopTipManager private constructor() {
    companion object {
        /**
         * lazy uses synchronized initialization by default, so concurrent first calls share one
         * instance.
         */
        private val lazyInstance: Lazy<TopTipManager> = lazy { TopTipManager() }

        fun getInstance(): TopTipManager {
            return lazyInstance.value
        }
    }

    /**
     * Activity, decor view, inflated bar and its text view are set together in showOverlayMessage
     * and cleared together in removeOverlay.
     */
    private var attachedActivity: Activity? = null
    private var overlayContainer: FrameLayout? = null
    private var overlayView: View? = null
    private var messageView: TextView? = null

    /**
     * Weak GPS (4) and lost GPS (5) take priority: while either is shown, volume states 6 and 7
     * neither replace nor hide it.
     */
    private fun isReplaceable(): Boolean {
        return currentTip != 4 && currentTip != 5
    }

    // 当前显示的提示类型，-1 表示无
    private var currentTip: Int = -1
        set(value) {
            field = value
        }

    private fun removeOverlay() {
        // Does nothing when no bar is attached, so repeated calls are harmless.
        if (overlayContainer != null) {
            overlayContainer?.removeView(overlayView)
            messageView = null
            overlayView = null
            overlayContainer = null
            attachedActivity = null
        }
    }

    fun updateTip(activity: Activity, state: Int) {
        when (state) {
            //隐藏提示（低音量提示除外）
            3 -> {
                // A low-volume bar survives GPS recovery: with 7 shown, a 3 leaves currentTip at 7
                // and the bar in place. With 4 shown, a 7 is ignored and the later 3 clears
                // everything, so low volume returns only on the next 7 broadcast.
                if (currentTip != 7) {
                    currentTip = -1
                    removeOverlay()
                }
            }

            //弱GPS
            4 -> {
                currentTip = 4
                val tip = activity.getString(R.string.overlay_tip_weak_gps)
                showOverlayMessage(activity, tip)
            }

            //GPS信号失锁
            5 -> {
                currentTip = 5
                val tip = activity.getString(R.string.overlay_tip_error_gps)
                showOverlayMessage(activity, tip)
            }

            //网络未连接
            2 -> {
                // Network states never change currentTip or the bar.
                showNetworkDialog(activity)
            }
            //网络连接正常
            1 -> {
                showNetworkDialogDismiss(activity)
            }

            //低音量
            7 -> {
                //非弱GPS和失锁时才显示当前提示
                if (isReplaceable()) {
                    currentTip = 7
                    val tip = activity.getString(R.string.overlay_tip_low_volume)
                    showOverlayMessage(activity, tip)
                }
            }

            //非低音量
            6 -> {
                //非弱GPS和失锁时才隐藏当前提示
                if (isReplaceable()) {
                    currentTip = -1
                    removeOverlay()
                }
            }
        }
    }

    /**
     * 显示错误提示
     * @param activity Activity
     */
    private fun showNetworkDialog(activity: Activity) {
        // Only the app's base activity type can show the network dialog, and finishing activities
        // are skipped; any other activity ignores states 1 and 2.
        if (activity is SkioActivity) {
            if (!activity.isFinishing) {
                activity.showNetworkErrorDialog()
            }
        }
    }

    /**
     * 网络提示框消失
     * @param activity Activity
     */
    private fun showNetworkDialogDismiss(activity: Activity) {
        if (activity is SkioActivity) {
            if (!activity.isFinishing) {
                activity.dismissNetworkDialog()
            }
        }
    }

    private fun showOverlayMessage(activity: Activity, message: String) {
        // A request from a different activity first detaches the bar from the old one, so at most
        // one bar exists.
        if (attachedActivity != activity) {
            removeOverlay()
        }

        attachedActivity = activity

        // When a bar is already attached to this activity it is reused and only its text changes.
        if (overlayContainer == null) {
            val decorView = activity.window.decorView as FrameLayout
            @SuppressLint("InflateParams") val overlayView = View.inflate(
                activity,
                R.layout.overlay_window_message, null
            )
            messageView = overlayView.findViewById(R.id.tv_message)

            // The bar is status-bar tall and pushed down by that same height, so it sits just
            // beneath the status bar.
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            params.topMargin = statusBarHeight
            overlayView.layoutParams = params
            decorView.addView(overlayView)

            this.overlayContainer = decorView
            this.overlayView = overlayView
        }

        messageView?.text = message
    }

    /**
     * Detaches the bar without resetting currentTip, so later volume states still treat the last
     * recorded tip as shown.
     */
    fun hide() {
        removeOverlay()
    }
}
