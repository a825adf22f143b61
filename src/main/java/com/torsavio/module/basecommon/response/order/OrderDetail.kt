package com.torsavio.module.basecommon.response.order

/**
 * An order as the driver's order screens read it (LxApi.orderDetail): its parties, addresses and
 * points (degrees as text), status (1 to pick-up, 2 waiting at pick-up, 3 passenger on board,
 * 4 bill to send, 5 unpaid, 6/7 completed, 9 cancelled) and amounts. Times are epoch ms as text.
 */
data class OrderDetail(
    var orderNo: String? = null,
    var providerOrderNo: String? = null,
    var passengerName: String? = null,
    var passengerMobile: String? = null,
    var orderStatus: Int? = null,
    var orderStatusShow: String? = null,
    var source: Int? = null,
    var startAddr: String? = null,
    var endAddr: String? = null,
    var tripEndAddr: String? = null,
    var startLat: String? = null,
    var startLon: String? = null,
    var endLat: String? = null,
    var endLon: String? = null,
    var driverArriveTime: String? = null,
    var orderBelongTime: String? = null,
    var driverTotalAmount: String = "0",
    // 价格类型, 公司抽成类型: as in OrderEntity
    var priceType: Int? = null,
    var companyDeductType: Int? = null,
    var isPriceNoAppend: Boolean = false
) {
    /** 是否一口价（priceType 为 1 或 2） */
    val isOneTimePrice: Boolean get() = 1 == priceType || 2 == priceType

    /** 是否抽成 */
    val isDeduct: Boolean get() = 1 == companyDeductType
}
