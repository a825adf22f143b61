package com.torsavio.module.basecommon.request

/** Body of LxApi.startWork and stopWork: where the driver is; null when there is no fix. */
class CoordinateRequest(val longitude: Double?, val latitude: Double?, val altitude: Double?)
