package com.fenrano.api

import com.bralevex.library.baselibrary.http.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.fragments.EventMsgFragment

/** Event messages (v1/message/activity/getList), ten a page: a refresh starts at page 1. */
class EventPresenter(private val api: LxApi) {
    private var pageNum = 1
    private val pageSize = 10

    fun loadEvents(fragment: EventMsgFragment, refresh: Boolean) {
        // A refresh starts again at page 1.
        if (refresh) pageNum = 1
        exec(api.getEventMessageList(pageNum, pageSize), fragment, { response ->
            val list = response?.list.orEmpty()
            // The page moves on only when rows came back, so an empty page is asked for again next
            // time.
            if (list.isNotEmpty()) pageNum++
            if (refresh) fragment.showEvents(list) else fragment.appendEvents(list)
            // A null response makes both page numbers null and therefore equal, so it also ends
            // loading more.
            if (list.size < pageSize || response?.pageNum == response?.pages) fragment.showLoadMoreEnd()
        }, { fragment.showError(it.msg ?: "暂无数据", refresh) }, { fragment.showError(it.msg ?: "暂无数据", refresh) })
    }
}
