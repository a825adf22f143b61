package com.bralevex.library.activity.ui.mine.bean

/** A response body of LxApi; its fields come with the screens that read them. */
class MineRewardResult
