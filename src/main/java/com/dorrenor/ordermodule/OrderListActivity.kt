package com.dorrenor.ordermodule

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.ordermodule.contract.OrderListContract
import com.dorrenor.ordermodule.presenter.OrderListPresenter
import com.dorrenor.ordermodule.view.OrderItemDecoration
import com.dorrenor.ordermodule.view.OrderItemView
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.torsavio.module.basecommon.viewgroup.LoadMoreView

/**
 * The trip list (/order/list): the driver's trips, or a campaign's (FROM_ACTIVITY with its id and
 * start date), ten a page; pull to refresh, the next page when the end is reached. A row opens the
 * order's detail, or, opened to pick a trip to report (r_page_from_type 1), the report check.
 */
@Route(path = RouterConstant.ORDER.PATH_LIST)
class OrderListActivity : BaseKoinActivity(), OrderListContract.OrderListView {

    @Autowired(name = RouterConstant.ORDER.FROM_ACTIVITY)
    @JvmField var fromActivity: Boolean = false

    @Autowired(name = RouterConstant.ORDER.ACTIVITY_ID)
    @JvmField var activityId: String? = null

    @Autowired(name = RouterConstant.ORDER.START_DATE)
    @JvmField var startDate: Long = 0L

    @Autowired(name = "r_title")
    @JvmField var routeTitle: String? = null

    @Autowired(name = "r_page_from_type")
    @JvmField var pageFromType: Int = RouterConstant.ORDER.FROM_DEFAULT_PAGE

    private lateinit var presenter: OrderListPresenter
    private val adapter = OrderAdapter()

    private val refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun getBarTitle(): String? = routeTitle ?: getString(R.string.str_trip_list)

    override fun initView() {
        presenter = OrderListPresenter(this, this, lxApi)
        adapter.setLoadMoreView(LoadMoreView())
        adapter.emptyView = layoutInflater.inflate(R.layout.layout_empty_view, null)
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { openOrder(it) } }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(OrderItemDecoration())
        list.adapter = adapter
        adapter.setOnLoadMoreListener({ loadOrders(false) }, list)
        refreshLayout.setOnRefreshListener { loadOrders(true) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshLayout.isRefreshing = true
        loadOrders(true)
    }

    private fun loadOrders(isPull: Boolean) = presenter.loadOrders(isPull, fromActivity, activityId, startDate)

    private fun openOrder(item: OrderItemBean) {
        if (pageFromType == RouterConstant.ORDER.FROM_THE_OPTION_REPORT_ORDER_PAGE) {
            presenter.checkReportOrder(item, this)
        } else {
            JumpUtil.gotoPath(RouterConstant.ORDER.PATH_DETAIL, context = this,
                params = mapOf(RouterConstant.ORDER.ORDER_NO_EXTRA to item.orderNo))
        }
    }

    override fun refreshOrders(list: List<OrderItemBean>, hasNext: Boolean) {
        refreshLayout.isRefreshing = false
        adapter.setNewData(list)
        endPage(hasNext)
    }

    override fun loadMoreOrders(list: List<OrderItemBean>, hasNext: Boolean) {
        adapter.addData(list)
        endPage(hasNext)
    }

    private fun endPage(hasNext: Boolean) = if (hasNext) adapter.loadMoreComplete() else adapter.loadMoreEnd()

    /** An empty first page shows the empty view; an empty later page ends the list. */
    override fun showEmpty(isPull: Boolean) {
        if (isPull) showEmptyView(getString(R.string.str_no_trips)) else adapter.loadMoreEnd()
    }

    /** A failed first page shows the message in the empty view; a failed later page can be tapped to retry. */
    override fun showError(msg: String?, isPull: Boolean) {
        if (isPull) showEmptyView(msg ?: getString(R.string.str_no_trips)) else adapter.loadMoreFail()
    }

    private fun showEmptyView(text: String) {
        refreshLayout.isRefreshing = false
        adapter.setNewData(emptyList())
        adapter.emptyView?.findViewById<TextView>(R.id.tv_empty)?.text = text
    }

    private class OrderAdapter : BaseQuickAdapter<OrderItemBean, BaseViewHolder>(R.layout.item_order_list) {
        override fun convert(helper: BaseViewHolder, item: OrderItemBean) {
            (helper.itemView as OrderItemView).bind(item)
        }
    }
}
