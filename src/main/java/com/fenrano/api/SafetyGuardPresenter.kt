package com.fenrano.api

import android.content.Context
import android.content.Intent
import com.torsavio.safetyguard.ui.SafetyActivity

/** A shield click opens the safety page for the current order, unless the shield is being dragged. */
class SafetyGuardPresenter(private val host: SafetyGuardContract.Host, private val context: Context) :
    SafetyGuardContract.Presenter {

    override fun onShieldClick(): Boolean {
        if (host.isDragging()) return false
        val intent = Intent(context, SafetyActivity::class.java)
            .putExtra(SafetyActivity.EXTRA_ORDER_ID, host.getParametersCallback()?.orderId)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
