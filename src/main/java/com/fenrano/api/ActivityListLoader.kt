/*
 * Loads the activity list for a home page fragment through LxHttpUtil. A successful result goes to
 * the fragment, and either kind of failure shows the fragment's empty view with the error message.
 */
package com.fenrano.api

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.fragments.HomePageActivityFragment
import com.bralevex.library.baselibrary.http.LxHttpUtil
import java.util.HashMap

class ActivityListLoader(
    val context: HomePageActivityFragment,
    val api: LxApi
){
    fun loadActivityList() {
        LxHttpUtil.exec(api.queryActivityList(HashMap()), context,
            success = {
                context.setActivities(it)
            },
            httpError = {
                context.setEmptyView(it.msg)
            },
            apiException = {
                context.setEmptyView(it.msg)
            }
        )
    }


}
