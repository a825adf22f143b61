package com.torsavio.module.basecommon.response.driver

/** A message of the home page's list (a system message or an event message), ordered by sortTime. */
open class CommonMessage {
    /**
     * Nullable, so sorting on sortTime has to handle a missing value.
     */
    var sortTime: Long? = null
}
