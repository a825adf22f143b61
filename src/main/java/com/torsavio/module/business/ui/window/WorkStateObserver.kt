/*
 * Brings the app's task forward whenever a non-null order arrives; null emissions are ignored and
 * leave the window as it is.
 */
package com.torsavio.module.business.ui.window

import android.content.Context
import androidx.lifecycle.Observer
import com.torsavio.module.basecommon.response.order.OrderEntity

internal class WorkStateObserver(private val context: Context): Observer<OrderEntity?> {
    override fun onChanged(order: OrderEntity?) {
        if (order != null) FloatWindowManager.bringToFront(context)
    }
}
