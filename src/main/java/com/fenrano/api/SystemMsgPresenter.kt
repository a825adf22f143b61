/*
 * Loads system messages page by page into a SystemMsgFragment and sends two other requests through
 * exec. loadMessages resets the page counter on refresh, then gives exec a MessageListCallback and
 * the two error callbacks. The callback advances the shared counter only when a page has items,
 * then replaces or appends the list and tells the fragment when loading more should stop.
 */
package com.fenrano.api

import androidx.fragment.app.FragmentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.bralevex.library.baselibrary.http.exec

class SystemMsgPresenter(
    val api: LxApi
) {
    /**
     * Next page to request: it is set back to 1 on refresh and moved forward only by
     * MessageListCallback when a page has items.
     */
    private var pageNum = 1
    private var pageSize = 10

    inner class MessageListCallback(
        private val isRefresh: Boolean,
        private val fragment: SystemMsgFragment
    ) : (MessageListResponse?) -> Unit {
        override fun invoke(response: MessageListResponse?) {
            if (response != null) {
                if (!response.list.isNullOrEmpty()) {
                    pageNum++
                }
                if (isRefresh) {
                    fragment.showMessageList(response)
                } else {
                    fragment.appendMessages(response)
                }
                // A short page means there is nothing more to load
                if (!isRefresh && response.list.isNullOrEmpty()) {
                    fragment.finishLoadMore()
                } else if (response.list?.size in 1 until pageSize) {
                    fragment.finishLoadMore()
                }
                // This also stops when the server reports the current page as the last one, so
                // finishLoadMore can run more than once for a single response.
                if (response.pageNum == response.pages) {
                    fragment.finishLoadMore()
                }
            } else {
                // A null response stops load-more and leaves the shown list unchanged.
                fragment.finishLoadMore()
            }
        }

    }

    fun loadMessages(fragment: SystemMsgFragment, isRefresh: Boolean) {
        if (isRefresh) {
            pageNum = 1
        }

        exec(
            api.getMessageList(pageNum, pageSize),
            fragment,
            MessageListCallback(isRefresh, fragment),
            HttpErrorCallback(fragment, isRefresh),
            ApiErrorCallback(fragment, isRefresh)
        )
    }

    fun markAllRead(fragment: SystemMsgFragment) {
        exec(
            api.updateAllReadMsg(),
            fragment,
            NoopSuccessCallback,
            IgnoreUpdateHttpError,
            IgnoreUpdateApiError
        )
    }

    fun loadActivityDetail(activityId: String, activityDate: String, activity: FragmentActivity) {
        exec(
            api.getActivityDetail(activityId, activityDate),
            activity,
            true,
            ActivityDetailNavigator,
            IgnoreHttpError,
            IgnoreApiError
        )
    }
}
