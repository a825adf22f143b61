package com.fenrano.api.nav.model

/*
 * Stand-in for the DiDi navigation SDK's model classes (the SDK is not published, and navigation
 * is not rebuilt here): plain holders of what the app hands in or reads. Only the members the app
 * calls.
 */

class DNaviDriverInfo(val uid: String?, val phone: String?)

class DNaviOrderInfo(val openId: String?, val orderId: String?, val source: OrderSource, val stage: OrderStage) {
    enum class OrderSource { DIDI, THIRD_PARTY }

    enum class OrderStage { STAGE_PICKUP, STAGE_SENDOFF }
}

class DiDiTtsText(private val text: String?) {
    fun getText(): String? = text
}

class ParallelRoadInfo(val roadType: Int, val isShow: Boolean)
