package com.fenrano.api

import com.torsavio.library.map.entity.RoadInfo

/** Navigation's events as a map controller hands them on. */
interface NaviEventListener {
    /** The distance (m) and time left to the route's end. */
    fun onLeftDistanceAndTime(distance: Int, time: Int)

    fun onArriveDestination()

    /** Full-screen navigation was left. */
    fun onNavigationExit()

    fun onVoiceBroadcast(s: String?)

    fun onBridgeModeChanged(mode: Int)

    fun onRoadTypeChanged(roadType: RoadInfo)
}
