/*
 * Pairs a value with a creation flag that is readable only through isCreated.
 */
package com.fenrano.api

data class Instance<T>(val value: T, private val created: Boolean) {
    val isCreated: Boolean
        get() = created
}
