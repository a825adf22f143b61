package com.bralevex.library.recoder.event

/** An uploaded recording's address, to be reported for its order. */
class URLReportEvent(val url: String, val orderId: String)
