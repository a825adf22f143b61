/*
 * Shows the system message list with pull-to-refresh and paged loading, and turns a message type
 * code plus an id into navigation to the matching screen. onViewCreated registers for EventBus,
 * builds the adapter and empty view, creates the presenter and starts a refresh. The public
 * methods showMessageList, appendMessages, finishLoadMore and showError fill the list and end the
 * loading state through setLoading. Refresh and load-more block each other until setLoading(false)
 * enables both again. The companion holds the most recently created fragment as current, so static
 * navigation code can hand activity-detail messages to an instance that has a presenter and a host
 * activity.
 */
package com.torsavio.module.business.ui.fragments

import android.app.Activity
import android.content.Intent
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
import com.fenrano.api.MessageType
import com.fenrano.api.MessageTypeParser
import com.fenrano.api.SessionManager
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SystemMsgPresenter
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.viewgroup.LoadMoreView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.ui.adapter.MessageListAdapter
import com.torsavio.module.business.webview.WebViewActivity
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemMsgFragment : BaseKoinFragment(), ActivityDetailCallback {
    private lateinit var mAdapter: MessageListAdapter
    private var presenter: SystemMsgPresenter? = null

    companion object {
        /**
         * Set in onCreateView and cleared in onDestroy only by its own instance; while it is null,
         * activity-detail messages do nothing.
         */
        private var current: ActivityDetailCallback? = null

        /**
         * Converts the type name to a code with MessageTypeParser and routes it exactly as
         * navigateByTypeCode does.
         */
        fun navigateByTypeName(typeName:String?=null, id:String?=null,activity:Activity?=null){
            navigateByTypeCode(MessageTypeParser.toTypeCode(typeName),id,activity)
        }
        fun navigateByTypeCode(type:Int?=null, id:String?=null,activity:Activity?=null){
            // A code that matches no branch opens nothing, since this when has no else.
            when(type){
                MessageType.WEB_LINK.first->{
                    // For web links the id is the URL itself; a null id opens nothing.
                    id?.let {
                        JumpUtil.gotoWebview(it)
                    }
                }
                MessageType.ORDER.first->{
                    ARouter.getInstance().build("/order/detail")
                        .withString("ORDER_NO_EXTRA", id)
                        .navigation()
                }
                MessageType.WITHDRAW.first->{
                    id?.let {
                        ARouter.getInstance().build("/person/withdrawdetail")
                            .withBoolean("show_button", false)
                            .withString("withdrawNo", it)
                            .navigation()
                    }
                }
                MessageType.WALLET.first->{
                    JumpUtil.gotoPath("/person/wallethome")
                }
                MessageType.WALLET_DETAIL.first->{
                    id?.let {
                        ARouter.getInstance().build("/person/walletdetail")
                            .withString("ID", it)
                            .withBoolean("is_income", true)
                            .navigation()
                    }
                }
                MessageType.SELF_TEST.first->{
                    JumpUtil.gotoPath("/person/selftest")
                }
                MessageType.ACTIVITY_LIST.first->{
                    JumpUtil.gotoPath("/activity/list")
                }
                MessageType.BANK_ACCOUNT.first->{
                    JumpUtil.gotoPath("/person/account")
                }
                MessageType.USER_INFO.first->{
                    JumpUtil.gotoPath("/person/user")
                }
                MessageType.ACTIVITY_DETAIL.first->{
                    // Needs a fragment instance, because the detail is fetched through its
                    // presenter and host activity.
                    current?.callbackActivityDetail(type,id)
                }
                MessageType.REPORT.first->{
                    JumpUtil.gotoPath("/report/detail", params = hashMapOf("EXTRA_REPORT_DATA" to id))
                }
                MessageType.INTEGRAL.first->{
                    //积分
                    ARouter.getInstance().build("/my/integral").navigation()
                }
                MessageType.APPEAL.first->{
                    //申诉纠错详情
                    ARouter.getInstance().build("/appeal/detail")
                        .withLong(
                            "PARAMS_ID",
                            (id ?: "0").toLong()
                        ).withBoolean("REFRESH",false)
                        .navigation()
                }
                MessageType.NEW_QUERY.first->{
                    LogUtil.i("new query => ",id)
                    // Only this branch uses activity; without one the id is logged and nothing is
                    // opened.
                    if(activity!=null){
                        val splashIntent = Intent(activity, SplashActivity::class.java)
                        splashIntent.putExtra("r_url", id)
                        activity.startActivity(splashIntent)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Makes this instance the receiver for activity-detail navigation, replacing any earlier
        // one.
        current = this
        return inflater.inflate(R.layout.fragment_system_msg, null)
    }

    private fun setupRecyclerView() {
        mAdapter = MessageListAdapter()
        mAdapter.setLoadMoreView(LoadMoreView())
        // Pull-to-refresh turns load-more off, and load-more turns pull-to-refresh off, so the two
        // cannot run at once; setLoading(false) re-enables both.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener {
                refreshMessages()
                mAdapter.setEnableLoadMore(false)
            }
        mAdapter.setOnLoadMoreListener(
            {
                loadMoreMessages()
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    ?.isEnabled = false
            }, view?.findViewById<RecyclerView>(R.id.recyclerView)
        )
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.layout_empty_view, null)
        emptyView?.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(R.drawable.ic_empty_notify)
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
        // Lifts the empty-state text 100dp above the bottom; showError later replaces its text.
        val layoutParams = tvEmpty?.layoutParams as LinearLayout.LayoutParams?
        layoutParams?.bottomMargin = SizeUtils.dp2px(100f)
        tvEmpty?.layoutParams = layoutParams
        tvEmpty?.text = getString(R.string.str_no_messages)
        mAdapter.emptyView = emptyView
        view?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.apply {
                layoutManager = LinearLayoutManager(this@SystemMsgFragment.context)
            }
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            mAdapter
    }

    private fun loadInitialData() {
        // Until this runs, presenter is null and refresh or load-more requests do nothing.
        presenter = SystemMsgPresenter(lxApi)
        setLoading(true)
        refreshMessages()
    }

    private fun loadMoreMessages() {
        // false asks for the next page; refreshMessages passes true to reload from the start.
        presenter?.loadMessages(this, false)
    }

    private fun refreshMessages() {
        presenter?.loadMessages(this, true)
    }

    private fun showEmptyState() {
        // Runs only when a refresh returns at least one message.
        presenter?.markAllRead(this)
    }

    private fun initView() {
        setupRecyclerView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroy, so onEvent only arrives while this
        // fragment is alive; a view created again from the back stack finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Must come before loadInitialData, since setLoading(false) and the result methods use the
        // lateinit adapter.
        initView()
        loadInitialData()
    }

    fun finishLoadMore() {
        setLoading(false)
        // Marks the list as having no more pages, so the footer stops asking for more.
        mAdapter.loadMoreEnd()
    }

    fun showMessageList(response: MessageListResponse) {
        setLoading(false)
        mAdapter.setNewData(response.list)
        // An empty or null list goes through showError with show=true, which shows the empty view
        // with the no-messages text.
        if (response.list.isNullOrEmpty()) showError(getString(R.string.str_no_messages), true)
        else showEmptyState()
        // Clears the unread system-message count after every refresh, whether the list is empty or
        // not.
        SessionManager.get().getNewMessage().systemMessageCount = 0
    }

    fun appendMessages(response: MessageListResponse) {
        setLoading(false)
        // A null list adds nothing, but the footer is still reset by loadMoreComplete.
        response.list?.let {
            mAdapter.addData(it)
        }
        mAdapter.loadMoreComplete()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer instance may have taken the handle since; only this one's own is cleared.
        if (current === this) current = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoAudit) {
        // Ignored once the fragment is detached, because there is no host activity to act on.
        activity?.let { fragmentActivity ->
            when (event.status) {
                // Status 2 closes the host activity; 3 and 4 open the user page and, if
                // completeInfo is configured, its URL in a full web view; any other status does
                // nothing.
                2 -> {
                    fragmentActivity.finish()
                }

                3, 4 -> {
                    JumpUtil.gotoPath("/person/user")
                    CommonCacheModel.getInstance().getCommonConfig().completeInfo?.let {
                        WebViewActivity.Launcher.openUrlFull(fragmentActivity, it, null, false, 256)
                    }
                }
                else -> {}
            }

        }
    }

    fun showError(errMsg: String, show: Boolean) {
        setLoading(false)
        if (show) {
            // With an empty list the adapter shows its empty view, which now carries errMsg.
            mAdapter.setNewData(emptyList())
            mAdapter.emptyView?.findViewById<TextView>(R.id.tv_empty)?.text = errMsg
        } else {
            // With show=false only the load-more footer changes to its failed state and the
            // current rows stay.
            mAdapter.loadMoreFail()
        }
    }

    private fun setLoading(loading: Boolean) {
        val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        if (loading) {
            // Turning loading on shows only the spinner; the gestures stay as the refresh and
            // load-more listeners left them.
            swipeRefreshLayout?.isRefreshing = true
        } else {
            swipeRefreshLayout?.isEnabled = true
            mAdapter.setEnableLoadMore(true)
            // The spinner is hidden 500 ms later; the runnable keeps the layout found at call
            // time, so it still acts if the view is gone by then.
            swipeRefreshLayout?.postDelayed(object : Runnable {
                private val layout = swipeRefreshLayout
                override fun run() {
                    layout?.isRefreshing = false
                }
            }, 500)
        }
    }

    override fun callbackActivityDetail( type:Int?, jumpUrl: String?) {
        jumpUrl?.let {
            try{
                // Splits "a:b" into ["a", "b"] and passes both parts to the presenter; a third
                // part is ignored. Input without a colon has no second part, so the index access
                // throws and the catch opens the activity list.
                val jumpParts = jumpUrl.split(":")
                activity?.let {hostActivity->
                    presenter?.loadActivityDetail(jumpParts[0],jumpParts[1],hostActivity)
                }
            }catch (e:Exception){
                // Errors from loadActivityDetail also land here and end in the same fallback
                // navigation.
                e.printStackTrace()
                //解析失败时按类型 107 跳转
                navigateByTypeCode(MessageType.ACTIVITY_LIST.first)
            }
        }
    }
}
