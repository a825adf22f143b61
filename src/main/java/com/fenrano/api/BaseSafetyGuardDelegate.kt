package com.fenrano.api

import android.content.Context
import com.torsavio.safetyguard.api.SafetyGuardView

/**
 * What the role delegates share: the host view, its context, the touching flag, and a shield
 * click handed to the role's presenter (made on the first click).
 */
abstract class BaseSafetyGuardDelegate(view: SafetyGuardView) : SafetyGuardDelegate {
    @JvmField
    protected val host: SafetyGuardContract.Host = view

    @JvmField
    protected val context: Context = view.context

    @JvmField
    protected var touching = false

    private var presenter: SafetyGuardContract.Presenter? = null

    override fun reset() {
        // After a reset no touch is in progress, and the text is shown again.
        touching = false
        setTextVisible(true)
    }

    override fun onAttachedToWindow() {}

    override fun onDetachedFromWindow() {
        // Touching is cleared on detach, so an up event lost during detach can't leave it set.
        touching = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {}

    override fun setVisibility(visibility: Int) {}

    override fun handleShieldClick(): Boolean {
        // The presenter is made on the first click and reused for every later one.
        val current = presenter ?: createPresenter().also { presenter = it }
        return current.onShieldClick()
    }
}
