package com.dorrenor.demo.personmodule

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.dorrenor.demo.personmodule.presenter.WalletHomePresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.AccountData

/** 钱包: the balance, and the way to the bills, the withdrawals and a new withdrawal. */
@Route(path = "/person/wallethome")
class WalletHomeActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wallet_home

    override fun getBarTitle(): String = getString(R.string.str_wallet)

    override fun registerListener() {
        // The bill list is opened by route; the withdrawal pages are opened directly by class.
        findViewById<TextView>(R.id.tv_bill_list).setOnClickListener { JumpUtil.gotoPath("/person/walletlist", context = this) }
        findViewById<TextView>(R.id.tv_withdraw_list).setOnClickListener {
            startActivity(Intent(this, WithdrawListActivity::class.java))
        }
        findViewById<TextView>(R.id.btn_withdraw).setOnClickListener { startActivity(Intent(this, WithdrawActivity::class.java)) }
    }

    /** The balance is read again each time the wallet comes to the front (after a withdrawal too). */
    override fun onResume() {
        super.onResume()
        // A new presenter is built on each resume.
        WalletHomePresenter(lxApi).loadAccountData(this)
    }

    fun showAccountData(data: AccountData?) {
        // No data shows 0.00.
        findViewById<TextView>(R.id.tv_balance).text = yuan(data?.balance)
    }

    /**
     * HALF_UP, so 12.345 shows "12.35"; toPlainString writes 1E+3 as "1000.00", never in exponent
     * form.
     */
    companion object {
        /** An amount in yuan with two decimals; none shows as 0.00. */
        fun yuan(amount: java.math.BigDecimal?): String =
            (amount ?: java.math.BigDecimal.ZERO).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
    }
}
