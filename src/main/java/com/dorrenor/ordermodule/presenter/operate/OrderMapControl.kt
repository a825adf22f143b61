/*
 * Embeds a map controller in a lifecycle component: it forwards lifecycle events to the
 * controller, plans the order's route, starts built-in or third-party navigation and draws a
 * passenger marker with a waiting time that updates every second. Calls must follow a set order:
 * initMap creates the controller, the map-loaded callback runs a queued initNavigation, and a
 * successful initNavigation runs a queued startLightNavigation. A request that arrives too early
 * is stored in pendingTasks under its step's key, so each step holds at most one waiting request.
 * Results go to the NavigationListener, and controller events come back through the
 * NaviEventListener overrides. The destroyed flag, set in onDestroy, makes late route callbacks,
 * timer ticks and voice prompts do nothing.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.fenrano.api.CommonHelper
import com.fenrano.api.DialogHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.fenrano.api.HandlerHelper
import com.fenrano.api.RouteCallback
import com.fenrano.api.MapLoadedListener
import com.fenrano.api.NaviEventListener
import com.fenrano.api.SessionManager
import com.fenrano.api.ThirdPartyNavigator
import io.reactivex.functions.Consumer
import com.torsavio.library.dmap.DDMapController
import com.torsavio.library.dmap.NaviLog
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadInfo
import com.torsavio.module.basecommon.config.Coordinate
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.config.NavigationConfig
import com.torsavio.module.basecommon.event.LeftDistanceTimeEvent
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.MapRouteContract
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.utils.BuglyUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.storage.SPUtil
import io.reactivex.Observable
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * mCtx is cast to Activity when navigation initialisation fails; with any other context the cast
 * throws, and the catch opens the main activity instead.
 */
class OrderMapControl(mCtx: Context, mMapViewContainer: ViewGroup) :
    DefaultLifeCycleComponent(), NaviEventListener, MapRouteContract {

    companion object {
        private const val TAG = "OrderMapControl"
        private const val INIT_NAVIGATION_TASK_KEY = "init_navigation"
        private const val START_LIGHT_NAVIGATION_TASK_KEY = "start_light_navigation"
    }

    /**
     * onRouteResult(null) comes only from the 15-second timeout, onRouteFailed only from a missing
     * start or end point, onRouteCleared from onNavigationExit, and onBridgeStateChanged from
     * onBridgeModeChanged.
     */
    interface NavigationListener {
        /**
         * 路线规划结果，超时时为null
         */
        fun onRouteResult(route: NavRoute?)

        fun onBridgeStateChanged(isOnBridge: Boolean)

        fun onRouteCleared()

        fun onRoadTypeChanged(roadInfo: RoadInfo)

        fun onRouteFailed()
    }

    /**
     * Posted to the main handler with a 15-second delay. The listener is held through a
     * SoftReference, so if it has been collected, run does nothing. cancel() turns a run that
     * still happens into a no-op, and the success path uses it together with removeCallbacks.
     */
    class CheckCalcRouteTask(listener: NavigationListener?) : Runnable {

        private val listenerRef = SoftReference<NavigationListener>(listener)

        private var cancelled = false

        fun cancel() {
            cancelled = true
        }

        override fun run() {
            if (!cancelled) {
                NaviLog.error("OrderMapControl#CheckCalcRouteTask#execute()")
                listenerRef.get()?.onRouteResult(null)
            }
        }
    }

    /**
     * Shown when the external navigation app cannot be launched; the same handler object serves
     * every launch.
     */
    private object GaodeNavErrorHandler: ThirdPartyNavigator.OnErrorListener {
        override fun onError(e: Exception?) {
            ToastHelper.showInfo("拉起高德导航失败")
        }
    }

    private object BaiduNavErrorHandler: ThirdPartyNavigator.OnErrorListener {
        override fun onError(e: Exception?) {
            ToastHelper.showInfo("拉起百度导航失败")
        }
    }

    /**
     * Holds only the waiting-timer subscription; stopWaitingTimer clears it, which disposes the
     * timer.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until initMap runs and null again after onDestroy; every use goes through a safe call,
     * so calls made outside that window are dropped without notice.
     */
    private var mapController: DDMapController? = null

    private val context: Context = mCtx

    private val mapViewContainer: ViewGroup = mMapViewContainer

    /**
     * Set true only by the map-loaded callback and never reset here; it gates initNavigation,
     * showRoutePlan, startNavigation and autoZoom.
     */
    private var mapLoaded = false

    /**
     * Holds the controller's initNavigation result; it gates startLightNavigation and
     * startNavigation.
     */
    private var navInitialized = false

    /**
     * 15秒后检查路线规划是否返回的任务
     */
    private var checkCalcRouteTask: CheckCalcRouteTask? = null

    /**
     * startPoint and endPoint are stored only when startLightNavigation receives both points.
     * autoZoom falls back to them, and startNavigation reads endPoint.
     */
    private var startPoint: LatLon? = null

    private var endPoint: LatLon? = null

    private var waitingView: View? = null

    private var waitingTimer: Disposable? = null

    /**
     * 页面是否已经销毁
     */
    private var destroyed = false

    /**
     * 路线中所有点的集合
     */
    private var routePoints: List<LatLon>? = null

    private var listener: NavigationListener? = null

    /**
     * 是否在进行外置导航
     */
    private var externalNavigating = false

    /**
     * Replaced on every timer tick, because each tick adds a new view marker.
     */
    private var passengerMarkerId: String? = null

    private var routeChecker: MapRouteContract.RouteCheck? = null

    /**
     * maxWaitingDistance and maxWaitingTime are set by updateBounds. maxWaitingTime is in minutes,
     * so at its default of 0 the route check runs from the first tick.
     */
    private var maxWaitingDistance: Int = 0

    private var maxWaitingTime: Int = 0

    private var endMarkerId: String? = null

    /**
     * Once routeChecker returns false this stays false, and no later tick posts another check.
     */
    private var driverWaitingEnabled: Boolean = true

    /// ************************** 生命周期 **************************
    override fun onStart(owner: LifecycleOwner) {
        Log.i(TAG, "===> onStart before")
        super.onStart(owner)
        Log.i(TAG, "===> onStart after")
        mapController?.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.i(TAG, "===> onResume before")
        super.onResume(owner)
        Log.i(TAG, "===> onResume after, mDestroyed = $destroyed")
        // After destroy, mapController is already null; resuming is reported as a caught exception
        // and the controller call is skipped.
        if (destroyed) {
            val message = "OrderMapControl mDestroyed == true"
            BuglyUtil.postCatchedException(message)
            return
        }
        mapController?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.i(TAG, "===> onPause before")
        super.onPause(owner)
        Log.i(TAG, "===> onPause after")
        mapController?.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.i(TAG, "===> onStop before")
        super.onStop(owner)
        Log.i(TAG, "===> onStop after")
        mapController?.onStop()
    }

    /**
     * -1 until the controller reports a mode. 1 means on the bridge and switches to full screen; 2
     * means below it and leaves full screen.
     */
    private var bridgeMode = -1

    override fun onDestroy(owner: LifecycleOwner) {
        Log.i(TAG, "===> onDestroy before")
        super.onDestroy(owner)
        Log.i(TAG, "===> onDestroy after")
        // Set first so late route callbacks and timer ticks see it. Pending tasks and the route
        // timeout are dropped and the controller is released.
        destroyed = true
        mapController?.stopNavigation()
        mapController?.onDestroy()
        routePoints?.toMutableList()?.let { points ->
            if (points.isNotEmpty()) {
                points.clear()
            }
        }
        // Queued init or planning requests are dropped so that none runs after destroy.
        pendingTasks.clear()
        removeCheckCalcRouteTask()
        mapController = null
        stopWaitingTimer()
    }

    /**
     * Both values are passed on to routeChecker; time is compared as minutes against the waited
     * seconds.
     */
    override fun updateBounds(distance: Int, time: Int) {
        maxWaitingDistance = distance
        maxWaitingTime = time
    }

    /**
     * Published on the default EventBus for other components to receive.
     */
    override fun onLeftDistanceAndTime(distance: Int, time: Int) {
        org.greenrobot.eventbus.EventBus.getDefault().post(LeftDistanceTimeEvent(distance, time))
    }

    /**
     * Leaving full navigation first, then onNavigationExit tells the listener and shows the end
     * marker again.
     */
    override fun onArriveDestination() {
        clearRoute()
        onNavigationExit()
    }

    fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    fun isNavInitialized(): Boolean {
        return navInitialized
    }

    /**
     * Only 1 and 2 are forwarded; any other value is ignored, and switchMainRoad does the same.
     */
    fun switchBridge(type: Int) {
        if (type == 1) {
            mapController?.switchBridge(1)
        } else if (type == 2) {
            mapController?.switchBridge(2)
        }
    }

    fun switchMainRoad(type: Int) {
        if (type == 1) {
            mapController?.switchMainRoad(1)
        } else if (type == 2) {
            mapController?.switchMainRoad(2)
        }
    }

    /**
     * 是否处于开始导航状态
     */
    fun isNavigationActive(): Boolean {
        // Only nav mode code 2 counts as active; a null controller yields false.
        return mapController?.getNavModeCode() == 2
    }

    /**
     * 停止地图导航
     */
    fun stopMapNavigation() {
        mapController?.stopNavigation()
    }

    /**
     * 如果点击导航之后，设置是否导航标志为ture
     */
    fun markExternalNavigating() {
        externalNavigating = true
    }

    /**
     * 按当前桥上/桥下模式恢复导航显示
     */
    fun resumeNavigation() {
        // With bridgeMode still -1, the full-screen state is left unchanged.
        if (bridgeMode == 2) {
            mapController?.disableFullScreen()
        } else if (bridgeMode == 1) {
            mapController?.enableFullScreen()
        }
    }

    /**
     * Must run before any other map call. It is also the only place where the load listener that
     * sets mapLoaded and drains the init queue is registered.
     */
    fun initMap() {
        mapController = DDMapController(context, mapViewContainer);
        mapController?.onCreate()
        mapController?.setMapLoadedListener(object : MapLoadedListener {
            override fun onMapLoaded() {
                NaviLog.debug("OrderMapControl#onMapLoaded()")
                mapLoaded = true
                // The camera moves to the last known session location only if one exists.
                SessionManager.getInstance().getLocation()?.let { location ->
                    val start = LatLon(location.latitude, location.longitude)
                    mapController?.moveToPosition(start, true)
                }

                //执行地图加载之前保存的任务
                runPendingTask(INIT_NAVIGATION_TASK_KEY)
            }

        });
        // Registers this object for navigation events such as voice prompts, bridge mode and
        // arrival.
        mapController?.setNaviEventListener(this);
    }

    fun setTrafficEnabled(enabled: Boolean) {
        mapController?.setTrafficEnabled(enabled)
    }


    /**
     * 地图就绪初始化轻导航
     */
    fun initNavigation(orderInfo: Bundle, initCallback: (Boolean) -> Unit) {
        // putIfAbsent keeps the first request. A second call before loading is dropped along with
        // its callback: two early calls use the first Bundle, and the second callback never fires.
        if (!mapLoaded) {
            NaviLog.error("OrderMapControl#initNavigation : mIsMapLoaded=false, add task initNavigation() into the pending task queue")
            // The wrapper calls initNavigation again, and by then mapLoaded is true.
            val task = { initNavigation(orderInfo){initCallback.invoke(it)} }
            pendingTasks.putIfAbsent(INIT_NAVIGATION_TASK_KEY, task)
            return
        }
        // A null controller counts as failure.
        navInitialized = mapController?.initNavigation(orderInfo) ?: false
        // The callback is invoked on both outcomes, before any queued planning runs.
        initCallback.invoke(navInitialized)
        LogUtil.e("OrderMapControl#initNavigation : $navInitialized")
        if (navInitialized) {
            NaviLog.debug("OrderMapControl#initNavigation() mIsNavInitialized=true")
            // The queued planning request now passes its navInitialized check.
            runPendingTask(START_LIGHT_NAVIGATION_TASK_KEY)
        } else {
            NaviLog.error("OrderMapControl#initNavigation() mIsNavInitialized=false")
            ToastHelper.showError("导航状态异常，请重试")
            try {
                (context as Activity).finish()
            } catch (e: Exception) {
                JumpUtil.gotoMainActivity()
            }
        }
    }

    /**
     * Only takes the task off the handler queue; the field keeps its reference.
     */
    private fun removeCheckCalcRouteTask() {
        LogUtil.e(TAG, "mDDMapController#removeCheckCalcRouteTask() CheckCalcRouteTask=$checkCalcRouteTask")
        checkCalcRouteTask?.let { HandlerHelper.getMainHandler().removeCallbacks(it) }
    }

    /**
     * 订单的起点、终点路线规划
     */
    fun startLightNavigation(endRes: Int, startPoint: LatLon?, endPoint: LatLon?) {
        // Removing the earlier timeout first leaves only the newest plan's timeout scheduled. For
        // two calls 5 s apart, only the second can fire, 15 s after it was made.
        removeCheckCalcRouteTask()
        if (!navInitialized) {
            NaviLog.debug("OrderMapControl#mIsNavInitialized=false，add startRoutePlan($startPoint,$endPoint) to pending task queue...")
            // A later call made before navigation is initialised replaces the queued request, so
            // the newest points are planned.
            val task = { startLightNavigation(endRes, startPoint, endPoint) }
            pendingTasks[START_LIGHT_NAVIGATION_TASK_KEY] = task
            return
        }
        NaviLog.debug("OrderMapControl#startLightNavigation()")
        // A fresh timeout task is created on every planning call and captures the listener current
        // at this moment. If no route arrives within 15 seconds, the listener receives
        // onRouteResult(null). onSuccess and a missing point cancel it; onFail leaves the timeout
        // to report the failure.
        checkCalcRouteTask = CheckCalcRouteTask(listener)
        HandlerHelper.getMainHandler().postDelayed(checkCalcRouteTask!!, 15000)

        CommonHelper.ifBothNotNullElse(startPoint, endPoint,
            { start: LatLon, end: LatLon ->
                this.startPoint = start
                this.endPoint = end
                // Success clears the timeout and passes the route to the listener; failure only
                // logs, and the timeout then reports null.
                mapController?.showRoutePlan(start, end, object : RouteCallback {
                    override fun onSuccess(route: NavRoute?) {
                        NaviLog.debug("OrderMapControl#startLightNavigation() success")
                        // 避免请求路径规划回调时界面已经销毁
                        if (destroyed) return
                        checkCalcRouteTask?.cancel()
                        removeCheckCalcRouteTask()
                        // Stored so that autoZoom can fit the whole route.
                        routePoints = route?.points
                        listener?.onRouteResult(route)
                    }

                    override fun onFail(errMsg: String?) {
                        NaviLog.debug("OrderMapControl#startLightNavigation#mDDMapController.showRoutePlan@onFail: $errMsg")
                    }
                })
                // The previous end marker is removed before a new one is added, so at most one
                // exists. Its id lets startInternalNavigation hide it and onNavigationExit show it
                // again.
                this.endPoint?.let {
                    mapController?.removeMarker(this.endMarkerId ?: "")
                    val bitmap = BitmapFactory.decodeResource(context.resources, endRes)
                    this.endMarkerId = mapController?.addMarker(it, bitmap)
                }
            },
            {
                // Either point being null reports failure at once, and only once: the timeout is
                // dropped.
                NaviLog.debug("OrderMapControl#startLightNavigation : start:$startPoint - end:$endPoint")
                removeCheckCalcRouteTask()
                listener?.onRouteFailed()
            })
    }

    /**
     * 规划路线并自动缩放到视野
     */
    @JvmOverloads
    fun showRoutePlan(
        start: LatLon,
        end: LatLon,
        bound: Rect? = null
    ) {
        // Unlike initNavigation, this call is simply dropped before the map loads and is not
        // queued.
        if (!mapLoaded) {
            return
        }

        // Runs without a timeout and does not notify the listener; success only stores the points
        // and zooms to the given bound.
        mapController?.calculateRoute(start, end,  object : RouteCallback {
            override fun onSuccess(route: NavRoute?) {
                // 避免请求路径规划回调时界面已经销毁
                if (destroyed) return
                routePoints = route?.points
                autoZoom(bound)
            }

            override fun onFail(errMsg: String?) {
            }
        }
        )
    }

    fun clearRoute() {
        // Does not notify the listener by itself; onArriveDestination follows this with
        // onNavigationExit.
        mapController?.exitFullNavigation()
    }

    /**
     * If any check fails, the method returns without calling onSuccess. The navigation type comes
     * from stored settings and defaults to INSIDE when none are saved.
     */
    fun startNavigation(ctx: Context, onSuccess: (isLocation: Boolean) -> Unit) {
        if (!mapLoaded || !navInitialized) {
            LogUtil.e("OrderMapControl#startNavigation 地图未加载完成")
            return
        }
        val location = SessionManager.getInstance().getLocation()
        if (location == null) {
            ToastHelper.showInfo(ctx.getString(R.string.str_err_current_location))
            return
        }
        val settingConfig = SPUtil.getObject("nav_setting_config", NavSettingConfig::class.java)
        val navType = settingConfig?.navType ?: NavType.INSIDE
        if (navType == NavType.INSIDE) {
            externalNavigating = false
            // Built-in navigation needs an endPoint from startLightNavigation; without one,
            // nothing happens and onSuccess is not called.
            if (endPoint != null) {
                startInternalNavigation(onSuccess)
            }
        } else {
            // Fills the shared NavigationConfig before launching. The end coordinates are null if
            // no route has been planned yet.
            NavigationConfig.startLat = location.latitude
            NavigationConfig.startLon = location.longitude
            NavigationConfig.startPoiName = location.aoiName
            NavigationConfig.endLat = endPoint?.latitude
            NavigationConfig.endLon = endPoint?.longitude
            NavigationConfig.endPoiName = ""
            NavigationConfig.mode = Coordinate.GCJ02
            // An external app is launched only if its package is installed. onSuccess receives
            // false here and true from startInternalNavigation.
            if (navType == NavType.BAIDU && IntentUtil.hasPackageInstalled(ctx, "com.baidu.BaiduMap")
            ) {
                externalNavigating = true
                LogUtil.d(TAG, "--->拉起百度导航")
                SpeechManager.setBarrierForScene(Scene.Navigation)
                ThirdPartyNavigator.startBaiduNavigation(ctx, NavigationConfig, BaiduNavErrorHandler)
                onSuccess(false)
            } else if (navType == NavType.GAODE && IntentUtil.hasPackageInstalled(
                    ctx,
                    "com.autonavi.minimap"
                )
            ) {
                externalNavigating = true
                LogUtil.d(TAG, "--->拉起高德导航")
                SpeechManager.setBarrierForScene(Scene.Navigation)
                ThirdPartyNavigator.startGaodeNavigation(ctx, NavigationConfig, GaodeNavErrorHandler)
                onSuccess(false)
            } else {
                // Reached when the chosen app is missing. The dialog's action starts built-in
                // navigation without the endPoint check that the INSIDE branch makes, and ctx must
                // be an Activity for the cast.
                DialogHelper.showMessage(
                    (ctx as Activity),
                    ctx.getString(R.string.str_nav_application_uninstalled),
                    ctx.getString(R.string.str_i_known)
                ) {
                    startInternalNavigation(onSuccess)
                }
            }
        }
    }

    /**
     * Starts built-in navigation and hides the end marker, since the navigation view draws its
     * own destination.
     */
    private fun startInternalNavigation(onSuccess: (Boolean) -> Unit) {
        // Clearing the flag lets onVoiceBroadcast speak again.
        externalNavigating = false
        mapController?.startNavigation()
        mapController?.setMarkerVisible(this.endMarkerId ?: "", false)
        onSuccess.invoke(true)
    }


    /**
     * 司机到达上车点后开始每秒刷新等待时间
     */
    @SuppressLint("SetTextI18n")
    fun showPassengerMarker(point: LatLon?, driverArriveTime: String?) {
        // A null point starts no timer and draws no marker.
        if (point == null) {
            return
        }
        // A second call while a timer exists adds no second interval; the existing handle is
        // re-added to disposables below. stopWaitingTimer drops the handle, so a later call starts
        // a new timer.
        if (waitingTimer == null) {
            // interval emits at once and then every second on the RxJava computation scheduler, so
            // text, marker and routeChecker work is posted to the main handler.
            waitingTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        if (destroyed) {
                            stopWaitingTimer()
                            return
                        }
                        waitingView = waitingView
                            ?: View.inflate(
                                context,
                                R.layout.layout_arrived_start_point, null
                            )
                        val tvWaitingTime =
                            waitingView?.findViewById<TextView>(R.id.tv_waiting_time)
                        val arriveDate = ConvertHelper.str2Long(
                            driverArriveTime,
                            VenusTimeManager.INSTANCE.serverTime
                        )
                        val currentTime = VenusTimeManager.INSTANCE.serverTime
                        // serverTime is in milliseconds. For example, an arrival 125000 ms ago
                        // gives totalSecond 125, which is shown as minute 2, second 5.
                        val totalSecond = (currentTime - arriveDate) / 1000
                        var minute = totalSecond / 60
                        var second = totalSecond % 60
                        // 等待超过99分钟时停止计时，固定显示99:59
                        if (minute > 99) {
                            LogUtil.e("等待已经超时，停止计时器")
                            // Stopping disposes the subscription, but this tick still finishes: it
                            // shows 99:59 and may still run the route check below.
                            stopWaitingTimer()
                            minute = 99
                            second = 59
                        }
                        LogUtil.d("司机到达上车点计时:$totalSecond")
                        HandlerHelper.getMainHandler().post(object : Runnable{
                            override fun run() {
                                tvWaitingTime?.let {
                                    val timeText =
                                        context.getString(R.string.str_waiting_time_format)
                                    it.text = String.format(timeText, minute, second)
                                }
                                // The new marker is added before the old one is removed, so one
                                // passenger marker stays on screen between ticks.
                                waitingView?.let {
                                    val markerId = mapController?.addViewMarker(
                                        point, it, R.drawable.ic_location_passenger_point
                                    )
                                    mapController?.removeMarker(this@OrderMapControl.passengerMarkerId ?: "")
                                    this@OrderMapControl.passengerMarkerId = markerId
                                }
                            }
                        })

                        // Runs once the waited seconds reach maxWaitingTime minutes (e.g. maxWaitingTime 5
                        // means 300 s) and only while driverWaitingEnabled holds. The check result
                        // is written back on the main thread, so a false from routeChecker
                        // stops further checks, while a null routeChecker keeps them going.
                        if (totalSecond >= maxWaitingTime * 60L && driverWaitingEnabled) {
                            HandlerHelper.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    driverWaitingEnabled =
                                        routeChecker?.check(maxWaitingDistance, maxWaitingTime) ?: true
                                }
                            })
                        }
                    }
                });
        }
        waitingTimer?.let {
            disposables.add(it)
        }
    }

    /**
     * 停止乘客等待计时
     */
    private fun stopWaitingTimer() {
        LogUtil.d("等待乘客停止计时")
        // clear() disposes the timer but leaves the container usable, so a later
        // showPassengerMarker can add a new timer.
        disposables.clear()
        waitingTimer = null
    }

    /**
     * Stops the ticks first, so later ticks do not add the marker back after it is removed.
     */
    fun clearPassengerMarker() {
        stopWaitingTimer()
        mapController?.removeMarker(CommonHelper.orEmpty(passengerMarkerId))
    }

    /// ************************** 待执行的策略方法 **************************
    /**
     * 地图未加载完成或者导航未初始化完成，把任务保存，等到完成的时候再执行
     */
    private val pendingTasks = ConcurrentHashMap<String, () -> Unit>()

    /**
     * remove-then-invoke runs a task at most once; a key with no queued task does nothing.
     */
    private fun runPendingTask(taskKey: String) {
        if (TextUtils.isEmpty(taskKey)) return
        LogUtil.d(TAG, "OrderMapControl#pending task queue：${pendingTasks.size}")
        NaviLog.error("OrderMapControl#schedulePendingTasks() $taskKey")
        val runnable = pendingTasks.remove(taskKey)
        LogUtil.d(TAG, "OrderMapControl#schedule task->：$runnable")
        runnable?.invoke()
    }

    /// ************************** 自动zoom到当前视野 **************************
    @JvmOverloads
    fun autoZoom(bound: Rect? = null) {
        if (destroyed) return
        if (!mapLoaded) {
            LogUtil.e("OrderMapControl#autoZoom 地图未加载完成")
            return
        }
        // Without a bound, a 100-pixel margin is used on every side.
        val margin = bound ?: Rect(100, 100, 100, 100)
        mapController?.setMargins(margin)
        // The full route points are preferred, then the start/end pair. With neither, only the
        // margins change.
        CommonHelper.ifNotNullElse(routePoints, {
            mapController?.zoomToPoints(it)
        }, {
            CommonHelper.ifBothNotNull(startPoint, endPoint) { start, end ->
                mapController?.zoomToPoints(listOf(start, end))
            }
        })
    }

    /**
     * Shows the end marker that startInternalNavigation hid.
     */
    override fun onNavigationExit() {
        listener?.onRouteCleared()
        mapController?.setMarkerVisible(endMarkerId ?: "", true)
    }

    /**
     * 导航语音播报回调
     */
    override fun onVoiceBroadcast(s: String?) {
        // Prompts are not spoken during external navigation or after destroy.
        if (!externalNavigating && !destroyed) {
            LogUtil.d(TAG, s)
            // Text containing the navigation-closed string is spoken with priority 5, everything
            // else with 1; null text is spoken as an empty string.
            val priority = if (s != null && s.contains(context.getString(R.string.str_nav_closed))) {
                5
            } else {
                1
            }
            SpeechManager.speak(s ?: "", Scene.Navigation, priority)
        } else {
            LogUtil.d(TAG, "外置导航或者订单已经完成，不进行语音播报")
        }
    }

    /**
     * 通知桥上/桥下
     */
    override fun onBridgeModeChanged(mode: Int) {
        // Modes other than 1 or 2 leave bridgeMode unchanged, yet the listener is still notified with
        // the previous state. bridgeMode starts at -1, which reports not on the bridge.
        if (mode == 1) {
            bridgeMode = 1
        } else if (mode == 2) {
            bridgeMode = 2
        }
        listener?.onBridgeStateChanged(bridgeMode == 1)
    }

    /**
     * 通知道路类型的变化
     */
    override fun onRoadTypeChanged(roadType: RoadInfo) {
        listener?.onRoadTypeChanged(roadType)
    }


    /**
     * Used by planning calls made after this; a timeout that is already scheduled keeps the
     * listener it captured.
     */
    fun setNavigationListener(listener: NavigationListener) {
        this.listener = listener
    }

    fun setMapLayerEnabled(enabled: Boolean) {
        mapController?.setMapLayerEnabled(enabled)
    }

    /**
     * Called from the waiting timer once the waiting time passes maxWaitingTime; its result
     * decides whether checks continue.
     */
    fun setRouteChecker(routeChecker: MapRouteContract.RouteCheck) {
        this.routeChecker = routeChecker
    }
}
