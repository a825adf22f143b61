package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.demo.personmodule.presenter.WithdrawDetailPresenter
import com.dorrenor.demo.personmodule.view.WithdrawStatusView
import com.fenrano.api.CommonHelper
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.WithdrawInfo

/**
 * One withdrawal (extra withdrawNo); with show_button, as after a new withdrawal, a button closes
 * it.
 */
@Route(path = "/person/withdrawdetail")
class WithdrawDetailActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw_detail

    override fun getBarTitle(): String = getString(R.string.str_withdraw_detail)

    override fun initView() {
        findViewById<TextView>(R.id.btn_withdraw_done).apply {
            visibility = if (intent.getBooleanExtra("show_button", false)) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent.getStringExtra("withdrawNo")?.let { WithdrawDetailPresenter(lxApi).loadWithdrawDetail(this, it) }
    }

    fun showWithdrawInfo(info: WithdrawInfo?) {
        findViewById<TextView>(R.id.tv_withdraw_detail_amount).text = WalletHomeActivity.yuan(info?.amount)
        findViewById<WithdrawStatusView>(R.id.v_withdraw_detail_status).setStatus(WithdrawStatusView.of(info?.status))
        findViewById<TextView>(R.id.tv_withdraw_detail_no).text = info?.withdrawNo
        findViewById<TextView>(R.id.tv_withdraw_detail_time).text = info?.createTime?.let { CommonHelper.formatDate(it) }
    }
}
