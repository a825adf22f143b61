/*
 * Opens the activity detail screen through ARouter, passing the given bean, which may be null, as
 * a parcelable extra under EXTRA_DATA.
 */
package com.fenrano.api

import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

internal object ActivityDetailNavigator : (ActivityItemBean?) -> Unit {
    override fun invoke(bean: ActivityItemBean?) {
        ServiceLocator.getInstance().build("/activity/detail")
            .withParcelable("EXTRA_DATA", bean)
            .navigation()
    }
}
