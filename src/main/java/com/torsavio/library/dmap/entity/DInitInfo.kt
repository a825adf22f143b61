/*
 * Holds the key and optional user id that DMapInitializer passes to the SDK's authorization.
 */
package com.torsavio.library.dmap.entity

data class DInitInfo(
    val key: String,
    val userId: String?,
)
