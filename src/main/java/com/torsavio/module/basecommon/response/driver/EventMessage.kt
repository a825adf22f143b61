package com.torsavio.module.basecommon.response.driver

/** A response body of LxApi; its fields come with the screens that read them. */
class EventMessage : CommonMessage() {
    /**
     * sendTime is text, while sortTime from CommonMessage is a Long.
     */
    var messageNo: String? = null
    var title: String? = null
    var sendTime: String? = null
    var context: String? = null
}
