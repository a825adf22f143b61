package com.dorrenor.ordermodule.presenter.operate

import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each order status leads to its page and bottom bar, or to the message that ends the order. */
@RunWith(RobolectricTestRunner::class)
class OperateFactoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theTripStatusesOpenTheirPagesWithTheirSlideTexts() {
        // Statuses 1 to 4 are the trip stages. Only status 3 shows the price on its hint.
        val pages = (1..4).map { status ->
            val operate = OperateFactory.obtain().getOperate(context, status) as BaseOperate
            val page = operate.createPage(OrderDetail(orderNo = "O1", orderStatus = status)).success!!
            Triple(page.pageTag, operate.buildHint().content, operate.buildHint().showPrice)
        }
        assertEquals(
            listOf(
                Triple("OrderBDMapFragment", "到达上车点", false),
                Triple("OrderBDMapFragment", "乘客已上车", false),
                Triple("OrderBDMapFragment", "到达目的地", true),
                Triple("OrderSendBillFragment", "发起收款", false)
            ), pages
        )
    }

    @Test
    fun anEndedOrUnknownStatusEndsTheOrderWithItsMessage() {
        // 6 and 9 give ErrorInfo with true as its second field; 8 gives false.
        val errors = listOf(6, 9, 8).map { status ->
            SessionManager.get().setOrderInService(OrderEntity(orderNo = "O1", orderStatus = 3))
            val result = OperateFactory.obtain().getOperate(context, status)!!.createPage(OrderDetail(orderNo = "O1", orderStatus = status))
            assertNull(result.success)
            assertNull(SessionManager.get().getOrder())
            result.error
        }
        assertEquals(
            listOf(ErrorInfo("订单已被系统关闭", true), ErrorInfo("订单已被取消", true), ErrorInfo("订单状态异常", false)),
            errors
        )
    }
}
