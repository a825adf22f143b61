/*
 * Keeps picker lists in memory, keyed by an index. Empty lists are never stored, isFull reports
 * when four lists are stored, and getList can narrow a list to the items whose parentId contains a
 * given id.
 */
package com.fenrano.api

import java.util.ArrayList
import java.util.HashMap

object OrderListCache {
    private val cache =  HashMap<Int, List<PickerItem>>()

    fun putList(index: Int, list: List<PickerItem>){
        if(list.isEmpty()) return
        cache[index] = list
    }
    fun isFull(): Boolean {
        return cache.size == 4
    }
    fun getList(index: Int, currentId: String? = null): List<PickerItem> {
        if(index >= cache.size) return ArrayList()
        val list = cache[index]
        val filter = currentId?.run {
            list?.filter {
                it.parentId.contains(this)
            }?.toList()
        } ?: list
        return filter ?: ArrayList()
    }
}
