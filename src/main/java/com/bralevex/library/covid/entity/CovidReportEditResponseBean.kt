package com.bralevex.library.covid.entity

/** A response body of LxApi. */
class CovidReportEditResponseBean
