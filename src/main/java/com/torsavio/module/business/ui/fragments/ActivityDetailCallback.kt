/*
 * Declares the callback that the activity-detail message type is forwarded to.
 */
package com.torsavio.module.business.ui.fragments

interface ActivityDetailCallback {
    fun callbackActivityDetail(type:Int? = null, jumpUrl:String?=null)
}
