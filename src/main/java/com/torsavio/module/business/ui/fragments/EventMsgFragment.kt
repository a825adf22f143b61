/*
 * Shows a paged list of event messages with pull-to-refresh and load-more, and clears the pending
 * push-message count once the page has been seen. onViewCreated builds the adapter first and then
 * creates an EventPresenter, whose loadEvents is handed this fragment and a flag that is true for
 * a refresh and false for the next page. The public methods showEvents, appendEvents,
 * showLoadMoreEnd and showError apply loading results to the adapter, and each first calls
 * setLoading(false) to re-enable both gestures. Refresh and load-more are kept exclusive: starting
 * one disables the other until setLoading(false) runs.
 */
package com.torsavio.module.business.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrano.api.EventDetailNavigator
import com.fenrano.api.EventPresenter
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.viewgroup.LoadMoreView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.MessagesActivity
import com.torsavio.module.business.ui.adapter.EventMsgAdapter
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions

class EventMsgFragment : BaseKoinFragment() {
    /**
     * Stays null until initPresenter runs from onViewCreated, so refreshData and loadNextPage do
     * nothing before that.
     */
    private var presenter: EventPresenter? = null

    /**
     * Set in initAdapter; the show, append and error methods throw if they are called before
     * onViewCreated has run.
     */
    private lateinit var mAdapter: EventMsgAdapter

    fun showLoadMoreEnd() {
        setLoading(false)
        mAdapter.loadMoreEnd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_msg, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initPresenter()
    }

    /**
     * True until the page is first shown to the user; after that, each showEvents call also resets
     * the push count.
     */
    private var firstVisibleHint = true

    /**
     * The first visible hint resets the push-message count to zero and asks MessagesActivity to
     * redraw its badge; later hints do nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false
                val session = SessionManager.instance
                session.getNewMessage().setPushMessageCount(0)
                if (activity != null) {
                    (activity as MessagesActivity).updatePushCount()
                }
            }
        }
    }

    fun showEvents(list: List<EventMessage>) {
        setLoading(false)
        mAdapter.setNewData(list)
        // Only once the page has been seen; a list that arrives while the page is still hidden
        // leaves the count unchanged.
        if (!firstVisibleHint) {
            val session = SessionManager.instance
            session.getNewMessage().setPushMessageCount(0)
            (activity as MessagesActivity).updatePushCount()
        }
    }

    fun appendEvents(list: List<EventMessage>) {
        setLoading(false)
        mAdapter.addData(list)
        mAdapter.loadMoreComplete()
    }

    /**
     * A failed refresh empties the list so the empty view shows errMsg in place of the default
     * text; a failed page load only marks load-more as failed and keeps the loaded rows.
     */
    fun showError(errMsg: String, isRefresh: Boolean) {
        setLoading(false)
        if (isRefresh) {
            mAdapter.setNewData(emptyList())

            val emptyView = mAdapter.emptyView
            val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
            tvEmpty?.text = errMsg
        } else {
            mAdapter.loadMoreFail()
        }
    }

    /**
     * Passing true only shows the spinner. Passing false re-enables pull-to-refresh and load-more
     * at once, but hides the spinner 500 ms later through RefreshResetRunnable.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                ?.isRefreshing = true
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled =
                true
            mAdapter.setEnableLoadMore(true)
            val layout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            layout?.postDelayed(RefreshResetRunnable(layout), 500)
        }
    }

    /**
     * Every lookup goes through the fragment's view, so this has to run after onCreateView; that
     * is why it is called from onViewCreated.
     */
    private fun initAdapter() {
        mAdapter = EventMsgAdapter()
        mAdapter.setLoadMoreView(LoadMoreView())

        // Pulling to refresh turns off load-more so that a page request cannot overlap the
        // refresh; setLoading(false) turns it back on.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            refreshData()
            mAdapter.setEnableLoadMore(false)
        }
        // The reverse guard: while the next page loads, pull-to-refresh is disabled.
        mAdapter.setOnLoadMoreListener({
            loadNextPage()
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled =
                false
        }, view?.findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val emptyView =
            inflater.inflate(R.layout.layout_empty_view, null)
        val ivEmpty = emptyView?.findViewById<ImageView>(R.id.iv_empty)
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
        // Adds a 100 dp bottom margin below the empty-view text; if the params are not
        // LinearLayout params, the cast yields null and nothing changes.
        val params = tvEmpty?.layoutParams as LinearLayout.LayoutParams?
        params?.bottomMargin = SizeUtils.dp2px(100f)
        tvEmpty?.layoutParams = params
        tvEmpty?.text = getString(R.string.str_no_messages)
        ivEmpty?.setImageResource(R.drawable.ic_empty_notify)
        mAdapter.emptyView = emptyView
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter.onItemClickListener = EventMsgItemClickListener(this)
    }

    private fun initPresenter() {
        // Called after initView so that the adapter and the swipe layout exist before
        // setLoading(true) and the first refresh use them.
        presenter = EventPresenter(lxApi)
        setLoading(true)
        refreshData()
    }

    private fun loadNextPage() {
        presenter?.loadEvents(this, false)
    }

    private fun refreshData() {
        presenter?.loadEvents(this, true)
    }

    private fun initView() {
        initAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Used by setLoading(false) to hide the refresh spinner after a delay.
     */
    private class RefreshResetRunnable(private val layout: SwipeRefreshLayout) : Runnable {
        override fun run() {
            layout.isRefreshing = false
        }
    }

    internal class EventMsgItemClickListener(private val fragment: EventMsgFragment) :
        BaseQuickAdapter.OnItemClickListener {
        /**
         * This method does not open the message itself: it wraps its arguments in a click advice
         * and passes them to ViewClickAspect.checkDelay.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            ViewClickAspect.aspectOf().checkDelay(EventMsgFragmentClickAdvice(arrayOf(this, adapter, view, Conversions.intObject(position), ClickJoinPoints.of(this, "onItemClick", adapter, view, position))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleItemClick(listener: EventMsgItemClickListener, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, joinPoint: JoinPoint) {
                val fragment = listener.fragment
            val msg = adapter?.getItem(position) as EventMessage
            fragment.activity?.let { activity ->
                EventDetailNavigator.openMessage(msg, activity)
            }
            }
        }
    }
}
