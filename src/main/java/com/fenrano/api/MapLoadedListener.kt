package com.fenrano.api

/** Told once the map has loaded and can take navigation, markers and lines. */
interface MapLoadedListener {
    fun onMapLoaded()
}
