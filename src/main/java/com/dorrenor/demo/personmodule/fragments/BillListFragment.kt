package com.dorrenor.demo.personmodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.demo.personmodule.R
import com.dorrenor.demo.personmodule.WalletHomeActivity
import com.dorrenor.demo.personmodule.presenter.BillListPresenter
import com.fenrano.api.CommonHelper
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.basecommon.response.wallet.BillMonthly
import com.torsavio.module.basecommon.viewgroup.LoadMoreView
import java.math.BigDecimal
import java.util.Date

/**
 * One month's bills: the month's income and expenditure, then its bills page by page as the list
 * is scrolled to its end; a bill opens its detail.
 */
class BillListFragment : BaseKoinFragment() {

    private val presenter by lazy { BillListPresenter(lxApi) }
    private val adapter = BillAdapter()
    private var month = 0
    private var types: Array<Int>? = null
    private var monthDate = Date()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bill_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_bill)
        list.layoutManager = LinearLayoutManager(context)
        adapter.setLoadMoreView(LoadMoreView())
        adapter.setOnLoadMoreListener({ presenter.loadBillList(month, types, monthDate, false, this) }, list)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { bill ->
                JumpUtil.gotoPath("/person/walletdetail", context = activity,
                    params = mapOf("ID" to bill.transNo, "is_income" to ((bill.amount ?: BigDecimal.ZERO).signum() >= 0)))
            }
        }
        list.adapter = adapter
    }

    /** Shows the first page of this month's bills of these types (all when null). */
    fun load(month: Int, types: Array<Int>?, monthDate: Date) {
        this.month = month
        this.types = types
        this.monthDate = monthDate
        presenter.loadBillList(month, types, monthDate, true, this)
    }

    fun showMonthly(monthly: BillMonthly) {
        view?.findViewById<TextView>(R.id.tv_bill_monthly)?.text = getString(R.string.str_bill_monthly,
            WalletHomeActivity.yuan(monthly.income), WalletHomeActivity.yuan(monthly.expenditure))
    }

    fun showBillList(list: List<Bill>?) {
        view?.findViewById<TextView>(R.id.tv_bill_message)?.visibility = View.GONE
        adapter.setNewData(list)
    }

    fun addBillList(list: List<Bill>?) {
        list?.let { adapter.addData(it) }
        adapter.loadMoreComplete()
    }

    /** No more pages of this month. */
    fun finishLoading() {
        adapter.loadMoreEnd()
    }

    /** On a first page the message stands for the list; on a later page that page failed. */
    fun showMessage(message: String, isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setNewData(null)
            view?.findViewById<TextView>(R.id.tv_bill_message)?.apply { text = message; visibility = View.VISIBLE }
        } else {
            adapter.loadMoreFail()
        }
    }

    class BillAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_bill) {
        override fun convert(helper: BaseViewHolder, item: Bill) {
            helper.setText(R.id.tv_bill_title, item.title)
                .setText(R.id.tv_bill_amount, WalletHomeActivity.yuan(item.amount))
                .setText(R.id.tv_bill_time, item.time?.let { CommonHelper.formatDate(it) })
        }
    }
}
