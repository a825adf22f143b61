/*
 * Supplies the activity's rule strings as an ArrayList.
 */
package com.bralevex.library.activity.ui.detail.data

interface DetailsData{

    /**
     * 规则数据
     */
    fun getRuleData():ArrayList<String>
}
