package com.torsavio.module.basecommon.response.driver

/** The driver's order filters (v2/drivers/screen): 1 is on; the huaxiaozhu row shows only when enabled. */
class ModeSettingResponse(
    var status: Int? = null,
    var filterOrderStatusAirport: Int? = null,
    var filterOrderStatusHxz: Int? = null,
    var filterOrderStatusHxzEnable: Boolean? = null
)
