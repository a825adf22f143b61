package com.torsavio.module.business.service

import android.app.IntentService
import android.content.Intent
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.exec
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Checks the order in service once the long connection is bound again (a cancel pushed while it
 * was down never arrived): an order whose status (v1/orders/{orderNo}/status) is no longer one of
 * 1..4 is posted as OrderCancelledEvent.
 */
class CheckOrderStatusIntentService : IntentService("CheckOrderStatusIntentService") {
    private val lxApi: LxApi by inject()

    override fun onHandleIntent(intent: Intent?) {
        // With no order in service there is nothing to check, and no request is sent.
        val orderNo = SessionManager.instance.getOrder()?.orderNo ?: return
        // Statuses 1 to 4 count as still live. A null status posts nothing, so a missing status
        // never cancels the order.
        exec(lxApi.getOrderStatus(orderNo), null, { status ->
            if (status != null && status !in 1..4) {
                EventBus.getDefault().post(OrderCancelledEvent(orderNo, null, status))
            }
        }, {}, {})
    }

    companion object {
        @JvmStatic
        fun start() {
            // Uses the application context, so start() needs no caller context.
            val context = BaseApplication.appContext
            context.startService(Intent(context, CheckOrderStatusIntentService::class.java))
        }
    }
}
