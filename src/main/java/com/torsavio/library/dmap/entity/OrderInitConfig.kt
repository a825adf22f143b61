/*
 * Carries a trip's order and navigation parameters, passed between components as a Bundle under
 * fixed string keys. Instances come only from fromBundle, which turns down bundles that lack a
 * required value; toBundle writes the fields back, changing source and navigation type on the way,
 * and the to* methods map the fields onto the navigation SDK's enums. fromBundle and
 * createOrderInitConfig use the same keys and defaults, so a bundle written by one reads back
 * through the other.
 */
package com.torsavio.library.dmap.entity

import android.os.Bundle
import android.text.TextUtils
import com.fenrano.api.nav.DNavType
import com.fenrano.api.nav.model.DNaviOrderInfo
import com.torsavio.library.dmap.NaviLog

/**
 * The constructor is private, so fromBundle is the only way to get an instance.
 */
class OrderInitConfig private constructor() {
    var uid: String? = null
        private set

    // 手机号
    var driverPhone: String? = null
        private set

    // openId
    var openId: String? = null
        private set

    // 行程id
    var orderId: String? = null
        private set

    // 行程的阶段
    var stage: Int? = null
        private set

    // 导航类型
    var navType: NavType? = null
        private set

    // 发单来源，滴滴或第三方
    var orderSource: OrderSource = OrderSource.THIRD

    /**
     * @return 返回参数设置之后的bundle对象，参数未设置完整时抛出NullPointerException
     */
    fun toBundle(): Bundle {
        // The lambda throws the NullPointerException itself, before check can raise its own
        // IllegalStateException, so a missing uid, phone, open id, order id, stage or navigation
        // type shows up as a NullPointerException.
        check(hasRequiredFields(this)) {
            throw NullPointerException(
                " params in OrderInitConfig can not be null !!!"
            )
        }

        var bundleOrderSource = orderSource
        var bundleNavType = navType
        // DIDI with order navigation writes source THIRD and type Order; DIDI with normal
        // navigation keeps type Normal; THIRD configs go through unchanged. Example: DIDI plus
        // NavTypeOrder gives order_source THIRD and nav_type Order in the bundle.
        if (orderSource == OrderSource.DIDI && navType == NavType.NavTypeOrder) {
            bundleOrderSource = OrderSource.THIRD
            bundleNavType = NavType.NavTypeOrder
        } else if (orderSource == OrderSource.DIDI && navType == NavType.NavTypeNormal) {
            bundleNavType = NavType.NavTypeNormal
        }

        // The bundle values are taken above, so this changes only the object: afterwards
        // orderSource reads DIDI and toDNaviOrderSource returns DIDI.
        orderSource = OrderSource.DIDI
        return createOrderInitConfig(uid, driverPhone, openId, orderId, stage, bundleOrderSource, bundleNavType)
    }

    /**
     * Only NavTypeOrder picks order navigation; NavTypeNormal or null gives normal navigation.
     */
    fun toDNavType(): DNavType =
        when (navType) {
            NavType.NavTypeOrder -> DNavType.TYPE_ORDER_NAV
            else -> DNavType.TYPE_NORMAL_NAV
        }

    fun toDNaviOrderSource(): DNaviOrderInfo.OrderSource =
        when (orderSource) {
            OrderSource.DIDI -> DNaviOrderInfo.OrderSource.DIDI
            else -> DNaviOrderInfo.OrderSource.THIRD_PARTY
        }

    /**
     * Only stage 1 maps to pickup; any other value, such as 2 to 4 or null, maps to send-off.
     */
    fun toDNaviOrderStage(): DNaviOrderInfo.OrderStage =
        when (stage) {
            STAGE_PICKUP -> DNaviOrderInfo.OrderStage.STAGE_PICKUP
            else -> DNaviOrderInfo.OrderStage.STAGE_SENDOFF
        }

    companion object {
        // 行程阶段
        const val STAGE_PICKUP = 1 // 接乘客阶段
        const val MAX_STAGE = 4 // 行程阶段个数

        fun fromBundle(bundle: Bundle): OrderInitConfig? {
            val config = OrderInitConfig()
            config.uid = bundle.getString("uid")
            config.driverPhone = bundle.getString("driver_phone")
            config.openId = bundle.getString("open_id")
            config.orderId = bundle.getString("order_id")
            // A missing stage becomes STAGE_PICKUP, and the two ints below fall back to THIRD and
            // NavTypeNormal, so stage and navType are never null here and the required check in
            // effect tests only the four strings.
            config.stage = bundle.getInt("stage", STAGE_PICKUP)
            // Only an int equal to DIDI's value gives DIDI; any other number, or no entry, gives
            // THIRD.
            config.orderSource =
                if (OrderSource.DIDI.value == bundle.getInt("order_source", OrderSource.THIRD.value))
                    OrderSource.DIDI
                else
                    OrderSource.THIRD
            config.navType =
                if (NavType.NavTypeOrder.value == bundle.getInt("nav_type", NavType.NavTypeNormal.value))
                    NavType.NavTypeOrder
                else
                    NavType.NavTypeNormal
            // A null or empty string field makes this log an error and return null rather than a
            // half-filled config.
            return if (hasRequiredFields(config)) config else null.also { NaviLog.error("OrderInitConfig throws IllegalArgumentException !!! ") }
        }

        /**
         * Null strings are stored as null; a null stage, source or type is written as 1, THIRD or
         * NavTypeNormal, the same defaults fromBundle uses when a key is missing.
         */
        fun createOrderInitConfig(
            uid: String?,
            driverPhone: String?,
            openId: String?,
            orderId: String?,
            stage: Int?,
            orderSource: OrderSource?,
            navType: NavType?
        ): Bundle {
            return Bundle().apply {
                putString("uid", uid)
                putString("driver_phone", driverPhone)
                putString("open_id", openId)
                putString("order_id", orderId)
                putInt("stage", stage ?: STAGE_PICKUP)
                putInt("order_source", orderSource?.value ?: OrderSource.THIRD.value)
                putInt("nav_type", navType?.value ?: NavType.NavTypeNormal.value)
            }
        }

        private fun hasRequiredFields(config: OrderInitConfig): Boolean {
            return allNonEmpty(
                config.uid,
                config.driverPhone,
                config.openId,
                config.orderId,
                config.stage,
                config.navType
            )
        }

        /**
         * A String counts only when non-empty; any other non-null value passes, so a stage of 0 or
         * below still counts as present.
         */
        private fun allNonEmpty(vararg fields: Any?): Boolean {
            for (field in fields) {
                if (field is String && TextUtils.isEmpty(field)) {
                    return false
                } else if (field == null) {
                    return false
                }
            }
            return true
        }
    }
}
