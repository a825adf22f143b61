package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.dorrenor.demo.personmodule.presenter.WithdrawPresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.WithdrawResponse

/**
 * 提现: an amount in yuan; the rule is read first and shown, then the amount is sent. A started
 * withdrawal opens its detail; a refusal shows the server's reason.
 */
class WithdrawActivity : BaseKoinActivity() {

    private val presenter by lazy { WithdrawPresenter(lxApi) }

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun getBarTitle(): String = getString(R.string.str_withdraw)

    override fun registerListener() {
        findViewById<TextView>(R.id.btn_withdraw_submit).setOnClickListener {
            findViewById<TextView>(R.id.tv_withdraw_error).text = null
            presenter.loadWithdrawRule(this, true)
        }
    }

    /** The rule is in: it is shown and the typed amount is sent. */
    fun openWithdraw() {
        findViewById<TextView>(R.id.tv_withdraw_rule).text = presenter.rule?.ruleDesc
        presenter.submitWithdraw(this, findViewById<EditText>(R.id.et_withdraw_amount).text.toString().ifBlank { null })
    }

    fun onWithdrawSuccess(response: WithdrawResponse?) {
        response?.withdrawNo?.let {
            JumpUtil.gotoPath("/person/withdrawdetail", context = this, params = mapOf("withdrawNo" to it, "show_button" to true))
        }
        finish()
    }

    fun onWithdrawError(code: Int, message: String?) {
        findViewById<TextView>(R.id.tv_withdraw_error).text = message
    }
}
