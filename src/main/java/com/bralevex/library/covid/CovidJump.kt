package com.bralevex.library.covid

import com.bralevex.library.baselibrary.constants.RouterConstant
import com.bralevex.library.baselibrary.utils.JumpUtil

/** Opens the health report form; [again] when a report is to be uploaded again. */
fun JumpUtil.gotoReportEdit(again: Boolean, brandName: String) {
    // again goes as a Boolean extra and brandName as a String one.
    gotoPath(
        RouterConstant.COVID.PATH_EDIT,
        params = mapOf(RouterConstant.COVID.EXTRA_AGAIN to again, RouterConstant.COVID.EXTRA_BRAND_NAME to brandName)
    )
}

/** Opens the result of the driver's health report. */
fun JumpUtil.gotoReportResult() {
    gotoPath(RouterConstant.COVID.PATH_RESULT)
}
