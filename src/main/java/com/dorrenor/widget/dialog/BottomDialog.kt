/*
 * A Dialog that, when created, wraps a caller-supplied content view in a bottom-sheet layout,
 * stretches it to the screen width and anchors the window to the bottom with an animation style.
 * setCustomView and setBackgroundRes only store values that onCreate reads, so they must be called
 * before the dialog is first created to take effect.
 */
package com.dorrenor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrenor.widget.R

/**
 * @Des: 底部弹窗
 */
open class BottomDialog(private val ctx: Context) : Dialog(ctx, R.style.BottomDialog) {
    private var backgroundRes: Int? = null
    internal var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_bottom_dialog, null)
        val parent: ViewGroup = view.findViewById(R.id.dialog_parent)
        // If no content view is set, the dialog shows the empty wrapper layout.
        contentView?.run {
            // 如果有上级，从上级中移除，否则，在添加的时候，会报错
            this.parent?.let {
                (it as ViewGroup).removeView(this)
            }
            parent.addView(this)
        }
        backgroundRes?.let {
            parent.setBackgroundResource(it)
        }
        // This must run before view.layoutParams is read. An inflate with a null root leaves
        // layoutParams unset until the view is attached, so reading them earlier would return
        // null.
        setContentView(view)

        val params = view.layoutParams
        params.width = ctx.resources.displayMetrics.widthPixels
        view.layoutParams = params

        // 底部出现
        window?.setGravity(Gravity.BOTTOM)
        // 动画效果
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
    }

    open fun setCustomView(view: View): Dialog {
        this.contentView = view
        return this
    }

    fun getDialogContext(): Context {
        return ctx
    }

    open fun getContentView(): View? {
        return this.contentView
    }

    open fun setBackgroundRes(resId: Int) {
        this.backgroundRes = resId
    }
}
