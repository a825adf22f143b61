/*
 * Turns an order status code into the Operate that handles it. Each Operate is built on first
 * request and then reused from a per-status cache inside the one shared factory returned by
 * obtain.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import android.util.SparseArray
import com.dorrenor.ordermodule.R

/**
 * 按订单状态码创建对应的操作并缓存
 */

internal class OperateFactory private constructor() {
    private val cache: SparseArray<Operate> = SparseArray()
    private var current: Operate? = null
    /**
     * Codes 1 to 4 map to step operates, 5 to 7 and 9 to dismissable messages, and anything else,
     * such as 0 or 8, to a non-dismissable error. A cached entry is returned as is, so the ctx of
     * later calls is ignored.
     */
    fun getOperate(ctx: Context, status: Int): Operate? {
        val cached = cache[status]
        if (cached != null) {
            return cached
        }
        when (status) {
            5, 6, 7 -> {
                val msg = ctx.getString(R.string.str_system_close_order_hint)
                current = MessageOperate(msg, true)
            }
            1 -> current = ArriveStartPointOperate(ctx)
            2 -> current = PickUpPassengerOperate(ctx)
            3 -> current = ArriveDestinationOperate(ctx)
            4 -> current = SendBillOperate(ctx)
            9 -> {
                val msg = ctx.getString(R.string.str_system_cancel_order_hint)
                current = MessageOperate(msg, true)
            }
            else -> {
                val msg = ctx.getString(R.string.str_order_state_error)
                current = MessageOperate(msg, false)
            }
        }

        this.cache.put(status, current)
        return current
    }

    companion object {
        private var instance: OperateFactory? = null

        @JvmStatic
        fun obtain(): OperateFactory {
            // Double-checked creation stops two threads that both saw null from each building a
            // factory.
            return instance
                ?: synchronized(this) {
                    instance ?: OperateFactory().also { instance = it }

                }

        }
    }
}
