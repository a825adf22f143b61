package com.torsavio.module.basecommon.service

import android.app.Activity
import android.app.Dialog
import com.alibaba.android.arouter.facade.template.IProvider
import com.torsavio.module.basecommon.response.order.OrderEntity

/** The order module's dialogs, found through ARouter: a new order, and a dispatch offer to accept. */
interface IOrderService : IProvider {
    /**
     * order is nullable, so an implementation must build its dialog without one.
     */
    fun createOrderDialog(activity: Activity, order: OrderEntity?): Dialog

    fun createAcceptOrderDialog(activity: Activity, accept: () -> Unit): Dialog
}
