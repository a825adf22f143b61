package com.bralevex.library.activity.ui.list.bean

/** A response body of LxApi. */
class ActivityWeekBean
