package com.torsavio.module.basecommon.response.order

/**
 * The driver's cancel rule for an order (LxApi.queryCancelRule): enable 1 lets the driver cancel;
 * unaccountable 1 makes a cancel after waiting maxWaitingTime minutes within maxWaitingDistance
 * metres of the pick-up point not count against the driver.
 */
data class CancelRuleResponse(
    var enable: Int? = null,
    var unaccountable: Int? = null,
    var ruleId: String? = null,
    var unaccountableRule: UnaccountableRule? = null
) {
    /**
     * Either limit can be null when the server leaves it out; minutes and metres as above.
     */
    data class UnaccountableRule(var maxWaitingTime: Int? = null, var maxWaitingDistance: Int? = null)
}
