package com.bralevex.library.baselibrary.base

import android.content.Intent
import android.os.Bundle

/**
 * A screen in fixed steps: dealIntent reads the intent, the layout is set, then initView,
 * initData and registerListener run, all inside onCreate.
 */
abstract class BaseActivity : SkioActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before the layout, so values read from the intent are ready for initView.
        dealIntent(intent)
        setContentLayout()
        initView()
        // After initView, so views exist when data loads; savedInstanceState is null on a fresh
        // start.
        initData(savedInstanceState)
        registerListener()
    }

    protected open fun setContentLayout() {
        setContentView(getLayoutId())
    }

    abstract fun getLayoutId(): Int

    open fun dealIntent(intent: Intent) {}

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun registerListener() {}

    /** Closes the screen (the bar's back). */
    fun closeActivity() = finish()
}
