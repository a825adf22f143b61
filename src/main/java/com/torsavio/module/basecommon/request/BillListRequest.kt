package com.torsavio.module.basecommon.request

/** One page of a month's bills (times in milliseconds), of the given types or of all. */
class BillListRequest(
    var pageNum: Int,
    var pageSize: Int,
    var types: Array<Int>?,
    var startTime: Long,
    var endTime: Long,
    var month: Int
)
