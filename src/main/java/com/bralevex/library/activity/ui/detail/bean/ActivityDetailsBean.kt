/*
 * Holds a mutable list of activity rule strings.
 */
package com.bralevex.library.activity.ui.detail.bean

data class ActivityDetailsBean(var rules:ArrayList<String>)
