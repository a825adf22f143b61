package com.bralevex.library.covid.entity

/** A response body of LxApi: whether the daily health report is required. */
class HealthReportRuleBean(var enable: Boolean? = null)
