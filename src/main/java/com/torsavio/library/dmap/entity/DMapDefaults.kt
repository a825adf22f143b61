/*
 * Shared constants for zoom level, a timeout in milliseconds and a count limit.
 */
package com.torsavio.library.dmap.entity

interface DMapDefaults {

    companion object {
        const val ZOOM_LEVEL = 17f
        const val TIMEOUT_MS = 800L
        const val MAX_COUNT = 100
    }

}
