package com.bralevex.library.order.report.entity

/** A response body of LxApi. */
class ReportEditResponseBean
