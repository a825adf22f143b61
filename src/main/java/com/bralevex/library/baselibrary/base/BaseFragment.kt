package com.bralevex.library.baselibrary.base

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * A fragment that is told once, by onFirstUserVisible, when the user first sees it (resumed with
 * its view while its visibility hint is on).
 */
open class BaseFragment : Fragment() {
    /**
     * Never reset, so a recreated view is not reported again.
     */
    private var seen = false

    /** The context the fragment is attached to (set on attach). */
    @JvmField
    protected var mContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /** The screen's loading spinner. */
    fun showLoadingDialog() {
        (activity as? SkioActivity)?.showLoadingDialog()
    }

    fun dismissLoading() {
        (activity as? SkioActivity)?.dismissLoading()
    }

    open fun onFirstUserVisible() {}

    override fun onResume() {
        super.onResume()
        // Both paths are needed: resume covers a fragment already marked visible, the hint covers
        // one made visible while resumed.
        if (userVisibleHint) dispatchFirstVisible()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) dispatchFirstVisible()
    }

    private fun dispatchFirstVisible() {
        // Without a view nothing is sent; a later resume or hint tries again.
        if (seen || view == null) return
        seen = true
        onFirstUserVisible()
    }
}
