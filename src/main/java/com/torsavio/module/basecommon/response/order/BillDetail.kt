package com.torsavio.module.basecommon.response.order

import java.math.BigDecimal

/** An order's bill (LxApi.getBillDetail), amounts in yuan: the base fares, the extra fees and the total. */
data class BillDetail(
    var isOneTimePrice: Boolean = false,
    var capPrice: BigDecimal? = null,
    var startFare: StartFare? = null,
    var distanceFee: DistanceFee? = null,
    var timeFee: TimeFee? = null,
    var longDistanceFee: LongDistanceFee? = null,
    var highSpeedFare: BigDecimal? = null,
    var roadFare: BigDecimal? = null,
    var parkingFare: BigDecimal? = null,
    var surchargeFee: BigDecimal? = null,
    var totalRefund: BigDecimal? = null,
    var totalAlter: BigDecimal? = null,
    var driverTotalAmount: BigDecimal? = null
) {
    /**
     * Data-class equality uses BigDecimal.equals, which counts scale: 1.0 and 1.00 differ, so
     * equal amounts can compare unequal; use compareTo for amounts.
     */
    data class StartFare(var price: BigDecimal? = null, var startFareShow: String? = null)

    /** Kilometres: spendTotal driven, startMile included in the start fare, spendDetail charged. */
    data class DistanceFee(
        var price: BigDecimal? = null, var spendTotal: BigDecimal? = null,
        var startMile: BigDecimal? = null, var spendDetail: BigDecimal? = null
    )

    /** Minutes: spendTotal taken, startMinute included in the start fare, spendDetail charged. */
    data class TimeFee(
        var price: BigDecimal? = null, var spendTotal: BigDecimal? = null,
        var startMinute: BigDecimal? = null, var spendDetail: BigDecimal? = null
    )

    /**
     * Every fee and amount is nullable; a missing part reads null, not zero, so totals need a null
     * check.
     */
    data class LongDistanceFee(
        var price: BigDecimal? = null, var longDistanceMileage: BigDecimal? = null,
        var longDistanceFareShow: String? = null
    )
}
