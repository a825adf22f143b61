package com.bralevex.library.recoder.http

import com.bralevex.library.http.base.VenusHttpClientHelper

object ApiManager {
    private var reportApi: ReportApi? = null

    fun createReportApi(): ReportApi? {
        // Built on the first call, after initHttpClients has put KEY_BASE; later calls reuse it.
        if (reportApi == null) {
            reportApi = VenusHttpClientHelper.getInstance().baseBuilder.build().create(ReportApi::class.java)
        }
        return reportApi
    }
}
