package com.torsavio.module.basecommon.viewgroup

import com.torsavio.module.business.R
import com.chad.library.adapter.base.loadmore.LoadMoreView as BaseLoadMoreView

/** The footer row of the paged message lists: loading, failed, no more. */
class LoadMoreView : BaseLoadMoreView() {
    /**
     * All four ids must exist inside layout_load_more_home, because the base class looks them up
     * there.
     */
    override fun getLayoutId() = R.layout.layout_load_more_home
    override fun getLoadingViewId() = R.id.tv_load_more_loading
    override fun getLoadFailViewId() = R.id.tv_load_more_fail
    override fun getLoadEndViewId() = R.id.tv_load_more_end
}
