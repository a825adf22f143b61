package com.bralevex.library.activity.ui.list.bean

/** A response body of LxApi; its fields come with the screens that read them. */
class ActivityWeekBean
