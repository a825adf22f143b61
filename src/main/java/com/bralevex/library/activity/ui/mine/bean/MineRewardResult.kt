package com.bralevex.library.activity.ui.mine.bean

/** A response body of LxApi. */
class MineRewardResult
