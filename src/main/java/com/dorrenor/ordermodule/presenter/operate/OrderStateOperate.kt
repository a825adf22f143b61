/*
 * Maps each of three tags to a shared, lazily created state object that tells the order screen how
 * to behave at that step. A state supplies the action and waiting-hint strings, whether calling
 * and the bottom slide button are enabled, which end of a start/end label pair to display, and
 * which analytics event a click records. Callers get a state through fromTag and then query it.
 * The states hold no fields, so one instance per state serves every caller.
 */
package com.dorrenor.ordermodule.presenter.operate

import androidx.annotation.StringRes
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.utils.UmengUtil

internal abstract class OrderStateOperate {
    companion object {
        /**
         * Returned by getWaitingHintRes when a state has no hint. It is not a resource id, so
         * callers must check for it before resolving a string.
         */
        const val NO_STRING_RES = -1
        const val TAG_PICK_UP = "OrderStatePickUp"
        const val TAG_WAITING = "OrderStateWaiting"
        const val TAG_DELIVER = "OrderStateDeliver"

        /**
         * Matches the tag by exact string and never returns null. An unmatched tag, even one
         * differing only in case, throws IllegalArgumentException, so callers must pass one of the
         * TAG constants.
         */
        fun fromTag(tag: String): OrderStateOperate? {
            return when (tag) {
                TAG_DELIVER -> {
                    DeliverState.getInstance()
                }
                TAG_WAITING -> {
                    WaitingState.getInstance()
                }
                TAG_PICK_UP -> {
                    PickUpState.getInstance()
                }
                else -> {
                    throw IllegalArgumentException("初始化 OrderStateOperate 失败")
                }
            }
        }
    }


    /**
     * 订单item点击事件处理
     */
    abstract fun onOrderClick()

    /**
     *  主导航点击处理
     */
    abstract fun onNavClick()

    /**
     * 电话点击处理
     */
    abstract fun onCallClick()

    /**
     * 是否显示拨打电话
     */
    abstract fun isCallEnabled(): Boolean

    /**
     * 底部滑动按钮状态
     * @return  true 可用状态 , false 不可用状态
     */
    abstract fun isSlideEnabled(): Boolean

    /**
     * 底部主操作按钮
     */
    @StringRes
    abstract fun getActionTextRes(): Int

    /**
     * 地图等待乘客 提示语
     */
    @StringRes
    abstract fun getWaitingHintRes(): Int


    /**
     * @return :  Pair --> [0]:起点提示，[1]:终点提示
     */
    abstract fun getDisplayName(pair: Pair<String, String>?): String

    /**
     * 实际待出发
     */
    class PickUpState private constructor() : OrderStateOperate() {

        override fun getActionTextRes(): Int {
            return R.string.str_to_pick_up_passenger
        }

        override fun getWaitingHintRes(): Int {
            return R.string.str_waiting_passenger_hint_1
        }

        override fun onCallClick() {
            UmengUtil.stat(R.string.umeng_click_phone_pick)
        }

        override fun isCallEnabled(): Boolean {
            return true
        }

        override fun isSlideEnabled(): Boolean {
            return true
        }

        /**
         * Shows the start-point label: Pair("A", "B") returns "A". A null pair yields an empty
         * string rather than throwing.
         */
        override fun getDisplayName(pair: Pair<String, String>?): String {
            return pair?.first ?: ""
        }

        override fun onOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_pick)
        }

        override fun onNavClick() {
            UmengUtil.stat(R.string.umeng_click_nav_pick)
        }

        companion object {
            private var instance: OrderStateOperate? = null

            /**
             * Double-checked creation: the unlocked read serves later calls, and the second null
             * check inside the lock stops racing threads from each building a state. The other two
             * states repeat this pattern.
             */
            fun getInstance(): OrderStateOperate {
                return instance
                    ?: synchronized(this) {
                        instance ?: PickUpState().also { instance = it }
                    }
            }
        }
    }

    /**
     * 等待乘客
     */
    class WaitingState private constructor() : OrderStateOperate() {

        override fun getActionTextRes(): Int {
            return R.string.str_waiting_passenger
        }

        override fun getWaitingHintRes(): Int {
            return R.string.str_waiting_passenger_hint_2
        }

        override fun onCallClick() {
            UmengUtil.stat(R.string.umeng_slide_passenger_pick)
        }

        /**
         * The only state that returns false; pick-up and deliver both allow calls.
         */
        override fun isCallEnabled(): Boolean {
            return false
        }

        override fun isSlideEnabled(): Boolean {
            return true
        }

        /**
         * Switches to the end-point label, so Pair("A", "B") gives "B" here and in DeliverState.
         */
        override fun getDisplayName(pair: Pair<String, String>?): String {
            return pair?.second ?: ""
        }

        /**
         * Records no statistic, unlike the pick-up and deliver states.
         */
        override fun onNavClick() {
        }

        override fun onOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_wait)
        }

        companion object {

            /**
             * 获取当前实例
             */
            fun getInstance(): OrderStateOperate {
                return instance ?: synchronized(this) {
                    instance ?: WaitingState().also { instance = it }
                }

            }

            private var instance: OrderStateOperate? = null
        }
    }

    /**
     * 实际已送达
     */
    class DeliverState private constructor() : OrderStateOperate() {

        override fun getActionTextRes(): Int {
            return R.string.str_to_deliver_passenger
        }

        override fun getDisplayName(pair: Pair<String, String>?): String {
            return pair?.second ?: ""
        }

        /**
         * Delivering has no waiting hint, so this returns the NO_STRING_RES marker instead of a
         * resource id.
         */
        override fun getWaitingHintRes(): Int {
            return NO_STRING_RES
        }

        /**
         * Records nothing on a call click, even though calling stays enabled in this state.
         */
        override fun onCallClick() {

        }

        override fun isCallEnabled(): Boolean {
            return true
        }

        /**
         * The only state with the slide button disabled; pick-up and waiting both return true.
         */
        override fun isSlideEnabled(): Boolean {
            return false
        }

        override fun onOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_send)
        }

        override fun onNavClick() {
            UmengUtil.stat(R.string.umeng_click_nav_send)
        }

        companion object {

            /**
             * 获取当前实例
             */
            fun getInstance(): OrderStateOperate {
                return instance
                    ?: synchronized(this) {
                        instance ?: DeliverState().also { instance = it }

                    }

            }

            private var instance: OrderStateOperate? = null
        }
    }
}
