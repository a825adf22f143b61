/*
 * Start and end LatLon points kept together, with data-class equality, hashing and copy.
 */
package com.fenrano.api

import com.torsavio.library.map.entity.LatLon

data class LatLngPair(val start: LatLon, val end: LatLon)
