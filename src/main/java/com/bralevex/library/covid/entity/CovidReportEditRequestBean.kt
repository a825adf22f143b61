package com.bralevex.library.covid.entity

/** A response body of LxApi; its fields come with the screens that read them. */
class CovidReportEditRequestBean
