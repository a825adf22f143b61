/*
 * Shows the home message list in a pull-to-refresh RecyclerView and hands loading and per-message
 * actions to a HomeMessagePresenter. onViewCreated builds the adapter, empty view and listeners
 * first, then creates the presenter, shows the spinner and asks for messages. showMessages,
 * showError and removeItem update the screen by posting a diff to the RecyclerView or dropping one
 * row, and stop the spinner after a short delay. Item taps pass through ViewClickAspect before the
 * static handleItemClick opens an event screen or a system-message target.
 */
package com.torsavio.module.business.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrano.api.ActivityHelper
import com.fenrano.api.HomeMessagePresenter
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.adapter.HomeMessageAdapter
import com.torsavio.module.business.ui.adapter.diffutil.HomeMessageDiffCallback
import com.torsavio.module.business.ui.view.HomePageItemDecoration
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions

/**
 * 说明: 消息主页面
 */
class HomePageMsgFragment : BaseKoinFragment() {

    /**
     * Set in initAdapter; setRefreshState(false), showError and removeItem read it, so none of
     * them may run before initView.
     */
    private lateinit var mAdapter: HomeMessageAdapter
    /**
     * Null until initPresenter, so refresh and message actions do nothing before then.
     */
    private var presenter: HomeMessagePresenter? = null// 主页面 消息列表契约类

    /**
     * 初始化消息列表适配器
     */
    private fun initAdapter() {
        mAdapter = HomeMessageAdapter(mutableListOf())
        mAdapter.openLoadAnimation(1)
        val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }

        })
        // Load-more stays off until setRefreshState(false) turns it on.
        mAdapter.setEnableLoadMore(false)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        val ivEmpty = emptyView?.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty?.setImageResource(R.drawable.ic_empty_notify)
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
        tvEmpty?.text = getString(R.string.str_no_notify)
        // Shown while the list is empty; showError later rewrites its tv_empty text.
        mAdapter.setEmptyView(emptyView)
        // The listener keeps this fragment so the static click handler can reach its activity.
        mAdapter.setOnItemClickListener(ItemClickListener(this))
        mAdapter.setOnMessageActionListener(object : HomeMessageAdapter.OnMessageActionListener {
            override fun onMessageAction(message: CommonMessage, position: Int) {
                presenter?.onMessageAction(message, position)
            }
        })
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(HomePageItemDecoration())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    internal class ItemClickListener(fragment: HomePageMsgFragment) : BaseQuickAdapter.OnItemClickListener {

        private val fragment: HomePageMsgFragment

        /**
         * 处理单击事件
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View,
                                 position: Int) {
            // The tap goes to ViewClickAspect.checkDelay with the listener, its arguments and a
            // join point; the navigation itself is done in handleItemClick.
            ViewClickAspect.aspectOf().checkDelay(HomePageMsgFragmentClickAdvice(arrayOf(this, adapter, view, Conversions.intObject(position), ClickJoinPoints.of(this, "onItemClick", adapter, view, position))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleItemClick(listener: ItemClickListener, adapter: BaseQuickAdapter<*, *>, view: View, position: Int, joinPoint: JoinPoint) {
                val fragment = listener.fragment
            // Only CommonMessage rows react; any other item falls through with no effect.
            val item = adapter.getItem(position)
            if (item is CommonMessage) {
                if (item is EventMessage) {
                    val activity = fragment.activity
                    // An event message opens only while the fragment is attached to an activity.
                    if (activity != null) ActivityHelper.openEventMessage(item, activity)
                }
                // SystemMessage navigation passes appCode as the type code and skipId as the
                // target; the new-query type starts its screen from the activity.
                if (item is SystemMessage) {
                    val skipId = item.appCode
                    SystemMsgFragment.navigateByTypeCode(skipId, item.skipId, fragment.activity)
                }
            }
            }
        }

        init {
            this.fragment = fragment
        }
    }

    /**
     * 初始化契约类
     */
    private fun initPresenter() {
        presenter = HomeMessagePresenter(this, getLxApi())
        setRefreshState(true)
        refresh()
    }

    private fun initView() {
        initAdapter()
    }

    fun refresh() {
        presenter?.loadMessages()
    }

    /**
     * 设置根布局
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_homepage_msg, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView must run first, because setRefreshState(false), reached from showMessages and
        // showError, reads mAdapter.
        initPresenter()
    }

    /**
     * The diff is applied in a Runnable posted to the RecyclerView, so it runs on a later
     * UI-thread pass; if the view is gone nothing is posted. Afterwards the list scrolls back to
     * the first row.
     */
    private fun updateList(newList: MutableList<CommonMessage>) {
        //先进行差异对比,然后获取更新结果
        val diffCallback = HomeMessageDiffCallback(newList)
        //更新数据源
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.post(object : Runnable {
            override fun run() {
                mAdapter.setNewDiffData(diffCallback,true)
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            }

        })
    }


    private class StopRefreshRunnable(private val refreshLayout: SwipeRefreshLayout) : Runnable {
        override fun run() {
            refreshLayout.isRefreshing = false
        }
    }

    private fun setRefreshState(state: Boolean) {
        if (state) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isEnabled = true
            mAdapter.setEnableLoadMore(true)
            val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            // The spinner stops 500 ms after the result rather than at once; if the layout is not
            // found, no stop is scheduled.
            swipeRefreshLayout?.postDelayed(StopRefreshRunnable(swipeRefreshLayout), 500)
        }
    }

    fun showMessages(messages: MutableList<CommonMessage>) {
        setRefreshState(false)
        updateList(messages)
        // For an empty result showError runs as well, so the refresh state and an empty diff are
        // applied a second time and the empty view reads str_no_notify.
        if (messages.isEmpty()) {

            showError(getString(R.string.str_no_notify))

        }
    }

    fun showError(errMsg: String) {
        setRefreshState(false)
        // Clearing the list makes the adapter show its empty view, whose text is then replaced by
        // errMsg.
        updateList(mutableListOf())
        val empty = mAdapter.getEmptyView()?.findViewById<TextView>(R.id.tv_empty)
        empty?.text = errMsg
    }

    fun removeItem(position: Int) {
        // Negative positions such as -1 are ignored; others go to the adapter unchanged.
        if (position > -1) {
            mAdapter.remove(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
