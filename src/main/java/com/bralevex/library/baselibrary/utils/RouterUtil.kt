package com.bralevex.library.baselibrary.utils

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up routes without navigating, e.g. to learn a screen's destination class.
 */
object RouterUtil {
    /** The postcard of [path] with its route looked up, so its destination class is known. */
    @JvmStatic
    fun getPostcard(path: String): Postcard =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }
}
