package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.demo.personmodule.presenter.WithdrawListPresenter
import com.dorrenor.demo.personmodule.view.WithdrawStatusView
import com.fenrano.api.CommonHelper
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.WithdrawInfo
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse
import com.torsavio.module.basecommon.viewgroup.LoadMoreView

/** 提现记录: the driver's withdrawals page by page, from the wallet; a row opens its detail. */
class WithdrawListActivity : BaseKoinActivity() {

    private val presenter by lazy { WithdrawListPresenter(lxApi) }
    private val adapter = WithdrawAdapter()

    override fun getLayoutId(): Int = R.layout.activity_withdraw_list

    override fun getBarTitle(): String = getString(R.string.str_withdraw_list)

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rv_withdraw)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setLoadMoreView(LoadMoreView())
        adapter.setOnLoadMoreListener({ presenter.loadWithdrawList(this, false) }, list)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.withdrawNo?.let {
                JumpUtil.gotoPath("/person/withdrawdetail", context = this, params = mapOf("withdrawNo" to it, "show_button" to false))
            }
        }
        list.adapter = adapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.loadWithdrawList(this, true)
    }

    fun refreshList(data: WithdrawListResponse) {
        findViewById<TextView>(R.id.tv_withdraw_message).visibility = View.GONE
        adapter.setNewData(data.list)
    }

    fun appendList(data: WithdrawListResponse) {
        data.list?.let { adapter.addData(it) }
        adapter.loadMoreComplete()
    }

    /** No more pages. */
    fun loadFinished() {
        adapter.loadMoreEnd()
    }

    /** On a first page the message stands for the list; on a later page that page failed. */
    fun showErrorMessage(message: String, isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setNewData(null)
            findViewById<TextView>(R.id.tv_withdraw_message).apply { text = message; visibility = View.VISIBLE }
        } else {
            adapter.loadMoreFail()
        }
    }

    class WithdrawAdapter : BaseQuickAdapter<WithdrawInfo, BaseViewHolder>(R.layout.item_withdraw) {
        override fun convert(helper: BaseViewHolder, item: WithdrawInfo) {
            helper.setText(R.id.tv_withdraw_amount, WalletHomeActivity.yuan(item.amount))
                .setText(R.id.tv_withdraw_time, item.createTime?.let { CommonHelper.formatDate(it) })
            helper.getView<WithdrawStatusView>(R.id.v_withdraw_status).setStatus(WithdrawStatusView.of(item.status))
        }
    }
}
