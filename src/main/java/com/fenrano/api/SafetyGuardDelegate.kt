package com.fenrano.api

import android.view.View

/** The role's look and touch handling of a SafetyGuardView. */
interface SafetyGuardDelegate {
    fun isTouching(): Boolean
    fun reset()
    fun isTextVisible(): Boolean
    fun getShield(): View?
    fun getStickyBorderSide(): Int
    fun onAttachedToWindow()
    fun onDetachedFromWindow()
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    fun setVisibility(visibility: Int)
    fun setTextVisible(visible: Boolean)
    fun onStartDragging()
    fun onStopDragging()
    fun setStyle(style: Int)
    fun handleShieldClick(): Boolean
    fun setTexts(text1: String?, text2: String?)
    fun createPresenter(): SafetyGuardContract.Presenter
}
