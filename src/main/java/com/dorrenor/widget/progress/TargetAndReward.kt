package com.dorrenor.widget.progress

/** One step of a campaign: the orders to reach, its reward, the cancel rate allowed. */
data class TargetAndReward(val target: Int, val reward: Int, val cancelRate: Float)
