package com.dorrenor.ordermodule.ui

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.toast.ToastHelper
import com.fenrano.api.bindClick
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.request.CancelOrderRequest

/**
 * The cancel-reason page after a driver's cancel: one of the listed reasons, or the driver's own
 * words, is sent for the order (LxApi.updateDriverCancelReason); then the page closes with RESULT_OK.
 */
class UpdateCancelReasonActivity : BaseKoinActivity() {
    private var orderNo: String? = null

    companion object {
        private const val EXTRA_ORDER_NO = "order_no"
        /** The request code the order screens read the result under. */
        const val REQUEST_CODE = 101

        @JvmStatic
        fun start(activity: Activity, orderNo: String?) {
            // The result comes back to the caller's onActivityResult under REQUEST_CODE.
            activity.startActivityForResult(Intent(activity, UpdateCancelReasonActivity::class.java)
                .putExtra(EXTRA_ORDER_NO, orderNo), REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_cancel_reason

    override fun getBarTitle(): String? = getString(R.string.str_cancel_reason_title)

    override fun dealIntent(intent: Intent) {
        // Null when the extra is missing, and the request then carries a null order number.
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
    }

    override fun initView() {
        val reasons = findViewById<RadioGroup>(R.id.rg_reasons)
        resources.getStringArray(R.array.cancel_reasons).forEach { reason ->
            reasons.addView(RadioButton(this).apply { id = android.view.View.generateViewId(); text = reason })
        }
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_submit).bindClick { submit() }
    }

    private fun submit() {
        val checked = findViewById<RadioGroup>(R.id.rg_reasons).checkedRadioButtonId
        // -1 means no reason is checked. A checked reason wins over typed text.
        val reason = if (checked != -1) findViewById<RadioButton>(checked).text.toString()
        else findViewById<EditText>(R.id.et_reason).text.toString().trim()
        // Typed text is trimmed, so blanks alone count as empty.
        if (reason.isEmpty()) {
            ToastHelper.showInfo(getString(R.string.str_cancel_reason_empty))
            return
        }
        LxHttpUtil.exec(lxApi.updateDriverCancelReason(CancelOrderRequest(orderNo, reason)), this, true, {
            // On failure the page stays open with the error shown.
            setResult(Activity.RESULT_OK)
            finish()
        }, { ToastHelper.showError(it.msg) }, { ToastHelper.showError(it.msg) })
    }
}
