/*
 * Bottom dialog shown at full screen width that cannot be dismissed by back or outside taps. Its
 * close button dismisses it, its confirm button dismisses it and then runs confirmCallback, and
 * tapping the suspend window preview flips the private online flag and sets the preview's status
 * to match. Each button's onClick passes its listener to ViewClickAspect.checkDelay, and the work
 * for each click sits in that listener's handle method.
 */
package com.torsavio.module.business.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.window.SuspendWindowLayout
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint

/**
 *  悬浮窗授权提示弹窗
 */
class GrantPermissionDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    /**
     * Starts false, so the first tap on the preview shows the ONLINE status.
     */
    private var online = false
    /**
     * Run only from the confirm button, after dismiss; closing through the close button skips it.
     */
    var confirmCallback: (() -> Unit)? = null

    init {
        // ownerActivity is set only when the dialog was built from an Activity.
        if (context is Activity) {
            ownerActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_grant_permission, null)
        setContentView(view)
        // After setContentView the view sits in the window's FrameLayout content, so its params
        // can be cast and widened to the display width; gravity BOTTOM then pins it to the screen
        // bottom.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = context.resources.displayMetrics.widthPixels
        view.layoutParams = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        setCancelable(false)
        // initView looks up children of the inflated layout, so it must run after setContentView.
        initView()
    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(CloseClickListener(this))

        findViewById<SuspendWindowLayout>(R.id.suspendWindowLayout)
            ?.setOnClickListener(SuspendWindowClickListener(this))

        findViewById<Button>(R.id.btn_confirm)?.setOnClickListener(ConfirmClickListener(this))
    }



    internal class CloseClickListener(private val dialog: GrantPermissionDialog) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            ViewClickAspect.aspectOf().checkDelay(GrantPermissionDialogCloseClickAdvice(arrayOf(this, view, ClickJoinPoints.of(this, "onClick", view))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleClose(listener: CloseClickListener, view: View?, joinPoint: JoinPoint) {
                val dialog = listener.dialog
            dialog.dismiss()
            }
        }
    }

    internal class SuspendWindowClickListener(private val dialog: GrantPermissionDialog) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            ViewClickAspect.aspectOf().checkDelay(GrantPermissionDialogSuspendWindowClickAdvice(arrayOf(this, view, ClickJoinPoints.of(this, "onClick", view))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleSuspendClick(listener: SuspendWindowClickListener, view: View?, joinPoint: JoinPoint) {
                val dialog = listener.dialog
            // Each tap writes the status opposite to the current flag and then flips the flag,
            // keeping the two in step: false sets ONLINE, true sets OFFLINE.
            if (dialog.online) {
                dialog.findViewById<SuspendWindowLayout>(R.id.suspendWindowLayout)
                    ?.status = UserEntity.WorkStatus.OFFLINE.state
            } else {
                dialog.findViewById<SuspendWindowLayout>(R.id.suspendWindowLayout)
                    ?.status = UserEntity.WorkStatus.ONLINE.state
            }
            dialog.online = !dialog.online
            }
        }
    }

    internal class ConfirmClickListener(private val dialog: GrantPermissionDialog) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            ViewClickAspect.aspectOf().checkDelay(GrantPermissionDialogConfirmClickAdvice(arrayOf(this, view, ClickJoinPoints.of(this, "onClick", view))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleConfirm(listener: ConfirmClickListener, view: View?, joinPoint: JoinPoint) {
                val dialog = listener.dialog
            // Dismiss runs before the callback, so the callback sees an already closed dialog.
            dialog.dismiss()
            dialog.confirmCallback?.invoke()
            }
        }
    }
}
