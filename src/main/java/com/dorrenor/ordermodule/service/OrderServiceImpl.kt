package com.dorrenor.ordermodule.service

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.service.IOrderService
import com.torsavio.module.business.R

/**
 * The order module's dialogs for pushed orders: a new order in service (its trip, and a button to
 * its operation page), and a dispatch offer (accept, or let it go).
 */
@Route(path = "/order/service")
class OrderServiceImpl : IOrderService {

    /**
     * Nothing to set up.
     */
    override fun init(context: Context?) {
    }

    /**
     * Without an order, the message is empty and the button only closes the dialog. The back key
     * cannot close it.
     */
    override fun createOrderDialog(activity: Activity, order: OrderEntity?): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.str_new_order)
            .setMessage(order?.let { "${it.startAddr} → ${it.endAddr}" })
            .setPositiveButton(R.string.str_go_to_service) { _, _ ->
                order?.let {
                    val bundle = Bundle()
                    // The key and the path are plain strings that the receiving page must match.
                    bundle.putString("ORDER_NO_EXTRA", it.orderNo)
                    JumpUtil.gotoPath("/order/operation", bundle = bundle)
                }
            }
            .setCancelable(false)
            .create()

    /**
     * Declining only closes the dialog. accept runs only from the positive button.
     */
    override fun createAcceptOrderDialog(activity: Activity, accept: () -> Unit): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.str_accept_dispatched_order)
            .setPositiveButton(R.string.str_accept_order) { _, _ -> accept() }
            .setNegativeButton(R.string.str_not_accept_order, null)
            .create()
}
