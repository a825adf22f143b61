package com.fenrano.api

import androidx.fragment.app.Fragment

object FragmentChecker {
    /** The fragment is still on a screen that is not going away. */
    @JvmStatic
    fun isAlive(fragment: Fragment?): Boolean {
        // A null fragment, or one without an activity, is not alive.
        val activity = fragment?.activity ?: return false
        return fragment.isAdded && !fragment.isDetached && !activity.isFinishing && !activity.isDestroyed
    }
}
