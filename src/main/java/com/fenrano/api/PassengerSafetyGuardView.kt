package com.fenrano.api

import android.view.View
import com.torsavio.safetyguard.api.SafetyGuardView

/**
 * Passenger-role delegate: the whole view is the shield, a plain click target with no texts.
 */
class PassengerSafetyGuardView(private val view: SafetyGuardView) : BaseSafetyGuardDelegate(view) {
    private var style = SafetyGuardView.STYLE_RIGHT

    init {
        view.setOnClickListener(view)
    }

    override fun isTouching(): Boolean = touching

    override fun isTextVisible(): Boolean = false

    override fun getShield(): View = view

    override fun getStickyBorderSide(): Int = style

    override fun setTextVisible(visible: Boolean) {}

    override fun onStartDragging() {}

    override fun onStopDragging() {
        touching = false
    }

    override fun setStyle(style: Int) {
        this.style = style
    }

    override fun setTexts(text1: String?, text2: String?) {}

    override fun createPresenter(): SafetyGuardContract.Presenter = SafetyGuardPresenter(host, context)
}
