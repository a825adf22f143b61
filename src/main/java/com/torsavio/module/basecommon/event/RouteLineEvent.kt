package com.torsavio.module.basecommon.event

/** What is left of the order's route line as navigation runs: distance (m) and time (s). */
class RouteLineEvent(val distance: Int, val time: Int)

/** The name the map's navigation posts RouteLineEvent under (the order map's route tips read it). */
typealias LeftDistanceTimeEvent = RouteLineEvent
