package com.torsavio.module.basecommon.event

/** What navigation says is left to the route's end: distance in metres and time. */
data class LeftDistanceTimeEvent(val distance: Int, val time: Int)
