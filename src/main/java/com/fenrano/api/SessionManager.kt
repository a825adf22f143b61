/*
 * Holds process-wide session state in one lazily created instance: work status, the order in
 * service, location, flags such as online or auto-accept, and cached settings. User data and login
 * state are delegated to UserCacheModel. The bill config and the new-message entity are also
 * stored through SPUtil so they can be read back later. Work status and the current order change
 * together: going online or offline drops the order, and putting an order in service sets the
 * ON_SERVICE status.
 */
package com.fenrano.api

import com.torsavio.module.basecommon.entity.NewMessageEntity
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.util.storage.SPUtil

/**
 * 用户信息缓存
 */
class SessionManager  private constructor() {

    companion object {
        /**
         * The JvmName on the getter keeps the property's generated getter from clashing with the
         * explicit getInstance function below.
         */
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: SessionManager by lazy { SessionManager() }

        // The other forms callers reach the one instance by.
        @JvmStatic
        fun getInstance(): SessionManager = instance
        @JvmStatic
        fun get(): SessionManager = instance
        @JvmStatic
        fun instance(): SessionManager = instance
    }

    private var brandNo = null as String?

    fun getBrandNo() =  brandNo ?: readBrandNo().also {
        brandNo = it
    }

    private fun readBrandNo(): String {
        // Quote characters are removed from the stored value, so a stored "\"A1\"" becomes "A1".
        return BuildInfoCacheModel.instance.getBuildInfo("BRAND_NO_PRO")
            .replace("\"", "")
    }
    /**
     * 账单计费标准
     */
    private var billConfig: BillConfig? = null
    fun getBillConfig(): BillConfig? {
        // A value read from SPUtil is returned but not kept in the field, so each call before
        // saveBillConfig reads storage again.
        return billConfig ?: SPUtil.getObject("bill_config", BillConfig::class.java)
    }

    fun saveBillConfig(billConfig: BillConfig) {
        SPUtil.saveObject("bill_config", billConfig)
        this.billConfig = billConfig
    }

    /**
     * 是否是新用户
     */
    private var isNewUser: Boolean = true

    /**
     * 是否上线
     */
    private var isOnline = false

    fun setOnline(value: Boolean) {
        isOnline = value
    }

    /**
     * 是否已经弹出过离线提示
     */
    private var isOfflineNotified = false

    fun setOfflineNotified(value: Boolean) {
        isOfflineNotified = value
    }
    /**
     * 是否支持自动接单
     */
    private var autoAccept = false

    fun setAutoAccept(value: Boolean) {
        autoAccept = value
    }

    /**
     * 工作状态
     */
    var workStatus: UserEntity.WorkStatus = UserEntity.WorkStatus.OFFLINE
        /**
         * Renamed so the generated getter does not clash with getWorkStatus below; the setter is
         * private, so the status changes only through the set...Status methods and
         * setOrderInService.
         */
        @JvmName("workStatusValue") get
        private set

    fun getWorkStatus(): UserEntity.WorkStatus = workStatus

    private var authPending: Boolean = false

    /**
     * 是否启动订单服务
     */
    private var isServiceStarted = false

    fun setServiceStarted(value: Boolean) {
        isServiceStarted = value
    }
    /**
     * 消息控制
     */
    private var newMessage: NewMessageEntity? = null

    /**
     * 定义个定位的全局变量
     */
    var location: VenusLocation? = null
        /**
         * Both accessors are renamed to leave room for the explicit getLocation and setLocation
         * functions.
         */
        @JvmName("locationValue") get
        @JvmName("locationValueSet") set
    /**
     * 服务中的订单
     */
    var order: OrderEntity? = null
        @JvmName("orderValue") get
        /**
         * The setter is private, so the order changes only through setOrderInService, clearOrder
         * and the online or offline status setters.
         */
        private set
    fun getOrder() = order
    fun clearOrder() {
       order = null
    }
    /**
     * 是否登录
     */
    val isLogin: Boolean
        get() = UserCacheModel.instance.isLogin

    /**
     * 用户信息
     */
    fun getUser(): UserEntity{
        return UserCacheModel.instance.getUser()
    }

    // The property form Kotlin callers use for the user.
    val user: UserEntity @JvmName("userValue") get() = getUser()

    /**
     * 是否是新用户
     */
    fun isNewUser(): Boolean {
        return isNewUser
    }

    fun setNewUser(value: Boolean) {
        this.isNewUser = value
    }
    /**
     * 是否是上线状态
     */
    fun isOnline(): Boolean {
        return isOnline
    }
    /*
  * 是否服务已启动
  */

    fun isServiceStarted(): Boolean {
        return isServiceStarted
    }

    /**
     * 是否已经弹出离线提示
     */
    fun isOfflineNotified(): Boolean {
        return isOfflineNotified
    }
    /**
     * 是否支持自动接单
     */
    fun isAutoAccept(): Boolean {
        return autoAccept
    }
    /**
     * 成功认证
     */
    fun isUserAuthSuccess(): Boolean {
        return UserCacheModel.instance.isUserAuthSuccess
    }
    /**
     * 是否有业务正在认证
     */
    fun isAuthPending(): Boolean {
        return authPending
    }

    fun setAuthPending(value: Boolean) {
        authPending = value
    }

    /**
     * 设置全局变量定位
     */
    fun setLocation(location: VenusLocation?) {
        this.location = location
    }

    fun getLocation(): VenusLocation? {
        return this.location
    }
    fun clearLocation() {
        this.location = null
    }
    /**
     * 重置离线状态
     */
    fun setOfflineStatus() {
        workStatus = UserEntity.WorkStatus.OFFLINE
        order = null
    }

    fun setOnlineStatus() {
        workStatus = UserEntity.WorkStatus.ONLINE
        order = null
    }

    fun setUnknownInitiativeStatus() {
        // Unlike the online and offline setters, the two unknown states leave the current order in
        // place.
        workStatus = UserEntity.WorkStatus.UNKNOWN_INITIATIVE
    }
    fun setUnknownPassiveStatus() {
        workStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
    }



    /**
     * 订单服务
     */
    fun setOrderInService(orderEntity: OrderEntity) {
        order = orderEntity
        workStatus = UserEntity.WorkStatus.ON_SERVICE
    }

    fun clearUserData() {
        UserCacheModel.instance.clearUser()
        // A fresh message entity replaces both the stored copy and the in-memory one, so
        // getNewMessage does not return the earlier state.
        val entity = NewMessageEntity()
        SPUtil.saveObject("new_message", entity)
        newMessage = entity
    }


    // 消息控制
    fun getNewMessage(): NewMessageEntity {
        // Loads from storage on first use and falls back to a new entity, so the result is never
        // null.
        if (newMessage == null) {
            newMessage = SPUtil.getObject("new_message", NewMessageEntity::class.java)
            if (newMessage == null) {
                newMessage = NewMessageEntity()
            }
        }
        return newMessage!!
    }

    fun saveUser(user: UserEntity, isLogin: Boolean = true) {
        UserCacheModel.instance.saveUser(user, isLogin)
    }


}
