package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.demo.personmodule.presenter.WalletDetailPresenter
import com.fenrano.api.CommonHelper
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.Bill

/** One transaction (extras ID, its number, and is_income: money in, shown with +, or out). */
@Route(path = "/person/walletdetail")
class WalletDetailActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wallet_detail

    override fun getBarTitle(): String = getString(R.string.str_bill_detail)

    override fun initData(savedInstanceState: Bundle?) {
        // Without an ID extra nothing is loaded and the page stays empty.
        intent.getStringExtra("ID")?.let { WalletDetailPresenter(lxApi).loadBillDetail(it, this) }
    }

    fun showBillDetail(bill: Bill?) {
        // The sign comes from is_income, and abs drops the amount's own sign, so -12.5 with
        // is_income false shows "-12.50".
        val amount = WalletHomeActivity.yuan(bill?.amount?.abs())
        findViewById<TextView>(R.id.tv_detail_amount).text = (if (intent.getBooleanExtra("is_income", false)) "+" else "-") + amount
        findViewById<TextView>(R.id.tv_detail_title).text = bill?.title
        findViewById<TextView>(R.id.tv_detail_no).text = bill?.transNo
        // With no time the field is left empty.
        findViewById<TextView>(R.id.tv_detail_time).text = bill?.time?.let { CommonHelper.formatDate(it) }
    }
}
