/*
 * Takes any success result, null included, and ignores it; the mark-all-read request uses it.
 */
package com.fenrano.api

internal object NoopSuccessCallback : (Any?) -> Unit {
    override fun invoke(value: Any?) = Unit
}
