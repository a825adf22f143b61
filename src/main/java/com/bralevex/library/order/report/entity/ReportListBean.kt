package com.bralevex.library.order.report.entity

/** A response body of LxApi; its fields come with the screens that read them. */
class ReportListBean
