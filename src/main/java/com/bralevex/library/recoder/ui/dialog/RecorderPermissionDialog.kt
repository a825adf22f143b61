/*
 * A confirmation dialog for recording permission, styled with R.style.BottomDialog but placed in
 * the screen centre. Builder copies a cancel flag and a confirm listener into the dialog's public
 * fields before it is shown. onCreate reads those fields at show time, so they must be set before
 * show(). onCreate inflates the layout, sizes it to the screen width minus side margins, then
 * initView wires the buttons.
 */
package com.bralevex.library.recoder.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fenrano.api.DensityUtil
import com.bralevex.library.recoder.R

class RecorderPermissionDialog(context: Context): Dialog(context, R.style.BottomDialog) {
    /**
     * Any value other than true hides the cancel button and its divider, null included; a Builder
     * without setCanCancel passes null, so cancel is hidden.
     */
    var mCanCancel: Boolean? = true
    var mListener: (() -> Unit)? = null

    init {
        if (context is Activity) {
            ownerActivity = context
        }
    }

    /**
     * Runs once, from onCreate. mCanCancel is read only here, while mListener is read when confirm
     * is tapped, so later listener changes still apply.
     */
    private fun initView() {
        if (mCanCancel != true) {
            // 不可以取消
            findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
            findViewById<View>(R.id.divider_vertical)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            mListener?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recorder_permission, null)
        setContentView(contentView)
        // The cast assumes setContentView gave the view FrameLayout params, which the width and
        // margin changes below rely on.
        val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
        val spaceInPx = DensityUtil.dp2px(context, 37.5f)
        // Width is screen width minus both margins; for example, a 1080px screen where dp2px
        // returns 112 gives 1080 - 224 = 856px.
        layoutParams.width = context.resources.displayMetrics.widthPixels - spaceInPx * 2
        layoutParams.leftMargin = spaceInPx
        layoutParams.rightMargin = spaceInPx
        contentView.layoutParams = layoutParams
        window?.setGravity(Gravity.CENTER)
        // Back presses and outside taps do not close the dialog, so only the confirm and cancel
        // buttons dismiss it.
        setCancelable(false)

        initView()
    }

    class Builder(private val mContext: Context) {
        private var mCanCancel: Boolean? = null
        private var mListener: (() -> Unit)? = null

        fun setCanCancel(canCancel: Boolean) = apply {
            this.mCanCancel = canCancel
        }

        fun setListener(listener: (() -> Unit)?) = apply {
            this.mListener = listener
        }

        fun build(): RecorderPermissionDialog {
            return RecorderPermissionDialog(mContext).apply {
                mCanCancel = this@Builder.mCanCancel
                mListener = this@Builder.mListener
            }
        }
    }


}
