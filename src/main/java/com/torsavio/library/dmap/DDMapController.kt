/*
 * Wraps a map view and a navigation panel behind the MapController and OverlayManager contract,
 * adding the map view to the given root view and forwarding lifecycle, camera and guidance calls.
 * Calls must come in order: initMapView creates the MapView and waits for the map to load, and
 * initNavigation then needs that loaded map to build the navigation view and take its presenter.
 * showRoutePlan enters light navigation, startNavigation moves to full, exitFullNavigation or
 * closing the panel returns to light, and stopNavigation tears the presenter and view down. The
 * shared state is mode, map, mapView, naviView, naviPresenter and the mapInitialized, mapLoaded
 * and destroyed flags. Presenter events are relayed to the base class's navigation event listener.
 */
package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import com.fenrano.api.Converter
import com.fenrano.api.ListConverter
import com.fenrano.api.MapController
import com.fenrano.api.MapLogger
import com.fenrano.api.MapLoggerFactory
import com.fenrano.api.OverlayManager
import com.fenrano.api.RouteCallback
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapOptions
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.OnMapReadyCallback
import com.fenrano.api.maps.model.CameraPosition
import com.fenrano.api.maps.model.CameraUpdateFactory
import com.fenrano.api.maps.model.LatLng
import com.fenrano.api.nav.DNavOptions
import com.fenrano.api.nav.DNavRoute
import com.fenrano.api.nav.DNavType
import com.fenrano.api.nav.DNaviContract
import com.fenrano.api.nav.DNaviView
import com.fenrano.api.nav.model.DNaviDriverInfo
import com.fenrano.api.nav.model.DNaviOrderInfo
import com.fenrano.api.nav.model.DiDiTtsText
import com.fenrano.api.nav.model.ParallelRoadInfo
import com.fenrano.api.nav.route.IGetRoutesCallback
import com.fenrano.api.nav.utils.DNaviScreenHelper
import com.torsavio.library.dmap.entity.DMapDefaults
import com.torsavio.library.dmap.entity.OrderInitConfig
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.Pos
import com.torsavio.library.map.entity.RoadInfo

class DDMapController(
    private val context: Context,
    private val rootView: ViewGroup
) : MapController(), OverlayManager {

    /**
     * Internal mode values held by mode; they are not the codes that getNavModeCode hands out.
     */
    companion object {
        private const val MODE_MAP = 1
        private const val MODE_NAV_LIGHT = 2
        private const val MODE_NAV_FULL = 3
    }

    /**
     * Becomes MODE_NAV_LIGHT after a successful route plan or a return from full navigation, and
     * MODE_NAV_FULL in startNavigation; no method here assigns MODE_MAP again.
     */
    private var mode = MODE_MAP

    /**
     * 导航模式：1 轻导航，2 全屏导航，其余为 null
     */
    override fun getNavModeCode(): Int? {
        // Translates internal values to external codes, so internal 3 (MODE_NAV_FULL) comes out as
        // 2.
        return when (mode) {
            MODE_NAV_LIGHT -> 1
            MODE_NAV_FULL -> 2
            else -> null
        }
    }

    /**
     * 退出全屏导航
     */
    override fun exitFullNavigation() {
        NaviLog.debug("DDMapController# exitFullNavigation()")
        // Only full mode can be exited; from any other mode the call is logged and ignored, and no
        // exit event fires.
        if (mode != MODE_NAV_FULL) {
            NaviLog.debug("DDMapController# exitFullNavigation()Mode != MODE_NAV_FULL")
            return
        }
        // The mode changes and the listener is notified even when no presenter exists.
        mode = MODE_NAV_LIGHT
        naviPresenter?.changeToLightNav()
        getNaviEventListener()?.onNavigationExit()
    }

    /**
     * 开启导航
     */
    override fun startNavigation() {
        NaviLog.debug("DDMapController# startNavigation()")
        // Full navigation can only be entered from light mode, which showRoutePlan sets after a
        // successful route; from map mode, or when already full, this logs an error and returns.
        if (mode != MODE_NAV_LIGHT) {
            NaviLog.error("DDMapController# startNavigation()mMode != MODE_NAV_LIGHT")
            logger().error("state error, check it .")
            return
        }
        // The presenter switches before the mode is assigned, so mode becomes MODE_NAV_FULL even
        // if the presenter is null.
        naviPresenter?.changeToFullNav()
        mode = MODE_NAV_FULL
    }

    /**
     * Both stay null until initNavigation succeeds and again after stopNavigation; every
     * naviView?. and naviPresenter?. call is a no-op in that time.
     */
    private var naviView: DNaviContract.INaviView? = null
    private var naviPresenter: DNaviContract.INaviPresenter? = null

    /**
     * 创建日志对象
     */
    override fun createLogger(): MapLogger? {
        // Uses the class's simple name as the logger tag, with an empty tag when there is no
        // simple name.
        return MapLoggerFactory.DEFAULT.create(DDMapController::class.simpleName ?: "")
    }

    /**
     * 清除地图
     */
    override fun clearMap() {
        NaviLog.debug("DDMapController# clearMap()")
        map?.clear()
    }

    /**
     * 获取剩余距离
     */
    fun getRemainingDistance(): Int? {
        // Returns null whenever no presenter exists; -1 is passed through to the presenter
        // unchanged.
        return naviPresenter?.getRemainingDistance(-1)
    }

    /**
     * Only the map side is released here; the navigation view and presenter are torn down in
     * stopNavigation. mapInitialized is not reset, so a later initMapView returns early.
     */
    override fun onDestroy() {
        NaviLog.debug("DDMapController# onDestroy()")
        mapView?.onDestroy()
        map = null
        mapView = null
        destroyed = true
    }

    override fun onPause() {
        NaviLog.debug("DDMapController# onPause()")
        mapView?.onPause()
        // Keeps the navigation view's idea of map visibility in step with pause and resume.
        naviView?.onMapVisibility(false)
    }

    override fun onResume() {
        NaviLog.debug("DDMapController# onResume()")
        mapView?.onResume()
        naviView?.onMapVisibility(true)
    }

    override fun onStart() {
        mapView?.onStart()
        NaviLog.debug("DDMapController# onStart()")
        // Screen unlock and wake lock are acquired on start and released on stop, using the
        // helper's shared instance.
        DNaviScreenHelper.getInstance(context).unlockScreen()
        DNaviScreenHelper.getInstance(context).acquireWakeLock()
    }

    override fun onStop() {
        NaviLog.debug("DDMapController# onStop()")
        mapView?.onStop()
        DNaviScreenHelper.getInstance(context).releseWakeLock()
        // The helper instance is destroyed after the lock is released; the next onStart fetches it
        // again through getInstance.
        DNaviScreenHelper.getInstance(context).destroy()
    }

    /**
     * 获取剩余时间
     */
    fun getRemainingTime(): Int? {
        return naviPresenter?.getRemainingTime(-1)
    }

    /**
     * Set only in onDestroy and read through getDestroyed.
     */
    private var destroyed: Boolean = false

    fun getDestroyed(): Boolean {
        return destroyed
    }

    fun enableFullScreen() {
        // Like disableFullScreen, this does nothing before initNavigation or after stopNavigation.
        naviPresenter?.fullScreen(2)
    }

    fun disableFullScreen() {
        naviPresenter?.fullScreen(1)
    }

    override fun setTrafficEnabled(enable: Boolean) {
        map?.setTrafficEnabled(enable)
    }

    /**
     * Bridge and main-road switching go to the presenter only, so they are ignored while
     * navigation is not initialised.
     */
    override fun switchBridge(bridgeType: Int) {
        naviPresenter?.switchBridge(bridgeType)
    }

    override fun switchMainRoad(roadType: Int) {
        naviPresenter?.switchMainRoad(roadType)
    }

    /**
     * 缩小地图
     */
    override fun zoomOut() {
        // Zoom steps are applied at once, without animation, and are ignored until the map has
        // loaded.
        map?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    /**
     * 放大地图
     */
    override fun zoomIn() {
        map?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    /**
     * 停止导航
     */
    override fun stopNavigation() {
        NaviLog.debug("DDMapController# stopNavigation()")
        // clearAllOverlays() runs while the presenter still exists; the presenter is stopped and cleared before
        // the view is destroyed.
        clearAllOverlays()
        naviPresenter?.stop()
        naviPresenter = null
        naviView?.onDestroy()
        logger().log("stopNavigation() - 销毁导航")
        naviView = null
    }

    /**
     * 算路，不启动导航
     */
    override fun calculateRoute(start: LatLon, end: LatLon, callback: RouteCallback?) {
        // Unlike showRoutePlan(start, end, callback), this only reports the first route and neither starts
        // guidance nor changes the mode.
        naviPresenter?.calculateRoutes(
            LatLng(start.getLatitude(), start.getLongitude()),
            LatLng(end.getLatitude(), end.getLongitude()),
            null,
            RoutesCallback(callback)
        )
    }

    /**
     * 初始化地图视图
     */
    override fun initMapView(position: LatLon?) {
        NaviLog.debug("DDMapController#initMapView position=$position")
        // Makes initMapView one-shot. The flag is set before the map loads, so a second call made
        // during loading also returns.
        if (mapInitialized) {
            logger().error("DDMapController#didi map has already initialized ... return ")
            return
        }
        mapInitialized = true
        addMapToRoot(rootView, position)
        // getMap answers asynchronously. map and mapLoaded are only set in this callback, so
        // initNavigation returns false and showRoutePlan is rejected until it runs.
        mapView?.getMap(object : OnMapReadyCallback {
            override fun onMapReady(diMap: DiMap) {
                mapLoaded = true
                map = diMap
                getMapLoadedListener()?.onMapLoaded()
                NaviLog.debug("DDMapController#mMapView?.getMap MapLoaded - and $diMap")
            }

        })
    }

    /**
     * Never reset, not even by onDestroy.
     */
    private var mapInitialized: Boolean = false

    /**
     * 初始化导航
     */
    override fun initNavigation(bundle: Bundle?): Boolean {
        NaviLog.debug("DDMapController#initNavigation()")
        // Requires the map from onMapReady, so this fails if called straight after initMapView.
        if (map == null) {
            NaviLog.error("DDMapController#initNavigation() mDiMap == null !!!")
            return false
        }

        // A null bundle is read as an empty one; if fromBundle yields null, nothing is created and
        // the method returns false.
        val initConfig = OrderInitConfig.Companion.fromBundle(bundle ?: Bundle())

        if (initConfig != null) {
            val naviDriverInfo = DNaviDriverInfo(initConfig.uid, initConfig.driverPhone)
            val naviOrderInfo = DNaviOrderInfo(
                initConfig.openId,
                initConfig.orderId,
                initConfig.toDNaviOrderSource(),
                initConfig.toDNaviOrderStage()
            )
            // The presenter only exists after this call, so every naviPresenter?. call before it is
            // a no-op, and a route plan asked before it is answered with onFail.
            addOperatePanel(naviDriverInfo, naviOrderInfo, initConfig.toDNavType())
            enableRotateGestures(map)
            // The overlay manager is built from the application context and the loaded map, and
            // registered through the base class.
            map?.let {
                setOverlayManager(
                    DMapOverlayManager(
                        context.applicationContext,
                        it,
                        BitmapDescriptorProvider()
                    )
                )
            }
            // The presenter receives the map only after the panel and overlay manager exist.
            naviPresenter?.initMap(map);
            NaviLog.debug("DDMapController#initNavigation() - mNavPresenter?.initMap($map) ")
            return true
        }
        return false
    }

    private fun enableRotateGestures(map: DiMap?) {
        val uiSettings = map?.getUiSettings()
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(true)
        }
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        naviView?.onWindowFocusChanged(hasFocus)
    }

    /**
     * 移动地图到指定位置
     */
    override fun moveToPosition(position: LatLon, animate: Boolean) {
        // Always uses the fixed DMapDefaults zoom level, whatever the current zoom.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
            LatLng(position.getLatitude(), position.getLongitude()),
            DMapDefaults.ZOOM_LEVEL
        )
        if(animate) {
            // Animates over 800 ms; the callback ignores both finish and cancel.
            map?.animateCamera(cameraUpdate, 800L, EmptyCancelableCallback())
        }else{
            map?.moveCamera(cameraUpdate)
        }
    }

    /**
     * A do-nothing callback, supplied because animateCamera takes one.
     */
    class EmptyCancelableCallback : DiMap.CancelableCallback {
        override fun onCancel() {

        }

        override fun onFinish() {

        }
    }

    /**
     * 按方向平移地图
     */
    override fun scrollMap(distance: Float, pos: Pos) {
        // The when has no else branch, so it covers every Pos value. LEFT scrolls by a negative x
        // and TOP by a positive y, so scrollMap(100f, Pos.TOP) becomes scrollBy(0f, 100f).
        val cameraUpdate = when (pos) {
            Pos.LEFT -> CameraUpdateFactory.scrollBy(-distance, 0f)
            Pos.TOP -> CameraUpdateFactory.scrollBy(0f, distance)
            Pos.RIGHT -> CameraUpdateFactory.scrollBy(distance, 0f)
            Pos.BOTTOM -> CameraUpdateFactory.scrollBy(0f, -distance)
        }
        map?.moveCamera(cameraUpdate)
    }

    private fun addOperatePanel(
        naviDriverInfo: DNaviDriverInfo,
        naviOrderInfo: DNaviOrderInfo,
        navType: DNavType
    ) {
        NaviLog.debug("DDMapController# addOperatePanel() navType=$navType")
        val navOptions = DNavOptions(naviDriverInfo, naviOrderInfo, navType, false)
        // The panel is built over the existing mapView inside rootView, so initMapView must have
        // run first.
        naviView =
            DNaviView(context.applicationContext, mapView, rootView, navOptions)
        logger().log("startNavigation() - 初始化导航");
        // The presenter is taken from the view, and the listener registered below relays its
        // events to getNaviEventListener.
        naviPresenter = naviView?.presenter
        NaviLog.debug("DDMapController# addOperatePanel() mNavPresenter=$naviPresenter")
        naviPresenter?.setDMapNavListener(object : DefaultNaviListener() {
            override fun onArriveDestination() {
                getNaviEventListener()?.onArriveDestination()
            }

            override fun onParallelRoad(info: ParallelRoadInfo?) {
                // A null parallel-road report is dropped rather than forwarded.
                if (info != null) {
                    getNaviEventListener()?.onRoadTypeChanged(RoadInfo(info.roadType, info.isShow))
                }
            }

            // Closing the navigation view from inside the panel takes the same path as exitFullNavigation(),
            // dropping back to light mode so that a later startNavigation() call passes its MODE_NAV_LIGHT check
            // again.
            override fun onNaviViewClose() {
                mode = MODE_NAV_LIGHT
                naviPresenter?.changeToLightNav()
                getNaviEventListener()?.onNavigationExit()
            }

            override fun onTtsCallback(text: DiDiTtsText?) {
                // A null TTS object is forwarded as null text.
                getNaviEventListener()?.onVoiceBroadcast(text?.getText())
            }

            override fun onZoomStatusChange(zoomOut: Boolean, progress: Int) {
                // Only progress is forwarded as the bridge-mode change; the zoomOut flag is not
                // used.
                getNaviEventListener()?.onBridgeModeChanged(progress)
            }

            override fun onLeftDistanceAndTime(distance: Int, time: Int) {
                getNaviEventListener()?.onLeftDistanceAndTime(distance, time)
            }
        })
    }

    /**
     * Created in addMapToRoot and cleared in onDestroy; getMapView exposes it as a plain
     * ViewGroup.
     */
    private var mapView: MapView? = null

    fun getMapView(): ViewGroup? = mapView

    /**
     * Set only in onMapReady; showRoutePlan and fitPointsInView check it before touching the map.
     */
    private var mapLoaded: Boolean = false

    private var map: DiMap? = null

    private fun addMapToRoot(rootView: ViewGroup, position: LatLon?) {
        NaviLog.debug("addMapToRoot()")
        // With no position the options stay null and the view starts at its own default camera;
        // otherwise it centres on the position at the default zoom, with both remaining camera
        // values set to 0f.
        val options = if (position != null) MapOptions().cameraPosition(
            CameraPosition(
                LatLng(
                    position.getLatitude(),
                    position.getLongitude()
                ), DMapDefaults.ZOOM_LEVEL, 0f, 0f
            )
        ) else null
        mapView = MapView(context, options)
        // The map fills the root view in both directions.
        rootView.addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 显示路线规划并进入轻导航
     */
    override fun showRoutePlan(start: LatLon, end: LatLon, callback: RouteCallback?) {
        NaviLog.debug("DDMapController# showRoutePlan() start=$start  end=$end")
        // mapLoaded is set only inside onMapReady, so this rejects calls made after initMapView(position)
        // but before the map has finished loading.
        if(!mapLoaded){
            NaviLog.error("DDMapController# showRoutePlan() mMapLoaded=false")

            logger().error("showRoutePlan : should call init first !!!")
            return
        }
        // Only full mode is rejected, so a route can be planned again from map or light mode.
        if (mode == MODE_NAV_FULL) {
            NaviLog.error("DDMapController# showRoutePlan() Mode == MODE_NAV_FULL")

            logger().error("showRoutePlan : illegal state , return")
            return
        }
        // When naviPresenter is null the safe call yields null and the elvis at the end reports
        // failure to the callback.
        naviPresenter?.calculateRoutes(
            LatLng(start.getLatitude(), start.getLongitude()),
            LatLng(end.getLatitude(), end.getLongitude()),
            null,
            object : com.fenrano.api.nav.route.IGetRoutesCallback {
                override fun onFail(message: String) {
                    NaviLog.error("DDMapController# showRoutePlan()#calculateRoutes() onFail")
                    callback?.onFail(message)
                }

                override fun onSuccess(routes: MutableList<out DNavRoute>) {
                    NaviLog.debug("DDMapController# showRoutePlan()#calculateRoutes() success ${routes.size}")
                    // Only routes[0] is used; an empty list is reported as a failure with the same
                    // message RoutesCallback uses.
                    if (routes.isNotEmpty()) {
                        // Light mode is set before guidance starts on the chosen route, so
                        // startNavigation is allowed afterwards.
                        mode = MODE_NAV_LIGHT
                        naviPresenter?.changeToLightNav()
                        val route = routes[0]
                        naviPresenter?.start(route)
                        val navRoute = NavRoute()
                        navRoute.setDistance(route.getDistance())
                        navRoute.setDescription(route.getDistanceInfo())
                        navRoute.setTime(route.getTime())
                        val routePoints: List<com.torsavio.library.map.entity.LatLon?> =
                            ListConverter.instance.convertAll(route.getRoutePoints(), RouteLatLngToPosition())
                        navRoute.setPoints(routePoints)
                        callback?.onSuccess(navRoute)
                    } else {
                        NaviLog.error("DDMapController# showRoutePlan()#calculateRoutes() onEmpty")
                        callback?.onFail("calculateRoutes failed !!!")
                    }
                }

            }
        ) ?: callback?.onFail("showRoutePlan : navigation not initialised")
    }

    /**
     * Does the same conversion as RoutesCallback.LatLngToPosition.
     */
    class RouteLatLngToPosition : Converter<LatLng, LatLon> {
        override fun convert(from: LatLng): LatLon {
            return LatLon(from.latitude, from.longitude)
        }

    }

    /**
     * PositionToLatLng and RoutePointToLatLng convert identically; they are used by zoomToPoints
     * and fitPointsInView respectively.
     */
    class PositionToLatLng : Converter<LatLon, LatLng> {
        override fun convert(from: LatLon): LatLng {
            return LatLng(from.getLatitude(), from.getLongitude())
        }
    }

    class RoutePointToLatLng : Converter<LatLon, LatLng> {

        override fun convert(from: LatLon): LatLng {
            return LatLng(from.getLatitude(), from.getLongitude())
        }
    }

    /**
     * Builds the same NavRoute from routes[0] as showRoutePlan's success path, but neither changes
     * mode nor starts guidance.
     */
    class RoutesCallback constructor(private val routeCallback: RouteCallback?) :
        IGetRoutesCallback {
        class LatLngToPosition : Converter<LatLng, LatLon> {
            override fun convert(from: LatLng): LatLon {
                return LatLon(from.latitude, from.longitude)
            }
        }

        override fun onFail(message: String) {
            routeCallback?.onFail(message)
        }

        override fun onSuccess(routes: MutableList<out DNavRoute>) {
            if (routes.isNotEmpty()) {
                val route = routes[0]
                val navRoute = NavRoute()
                navRoute.setDistance(route.getDistance())
                navRoute.setDescription(route.getDistanceInfo())
                navRoute.setTime(route.getTime())
                val routePoints: List<com.torsavio.library.map.entity.LatLon?> =
                    ListConverter.instance.convertAll(route.getRoutePoints(), LatLngToPosition())
                navRoute.setPoints(routePoints)
                routeCallback?.onSuccess(navRoute)
            } else {
                routeCallback?.onFail("calculateRoutes failed !!!")
            }
        }
    }

    /**
     * 缩放导航视图以显示所有点
     */
    override fun zoomToPoints(points: List<LatLon>?) {
        val latLngs = ListConverter.instance.convertAll(points, PositionToLatLng())
        // The null first argument and -1 are passed to the presenter as they stand; the call is
        // ignored without a presenter.
        naviPresenter?.zoomToBestView(null, latLngs, -1)
    }

    /**
     * 在 rect 边距内显示所有点
     */
    @Deprecated(message = "参考[zoomToPoints(points: List<LatLon>?)]")
    override fun fitPointsInView(points: List<LatLon>, rect: Rect?) {
        // Before the map has loaded, the call returns silently.
        if(!mapLoaded){
            return
        }
        val latLngs = ListConverter.instance.convertAll(points, RoutePointToLatLng())
        // A null rect gives 0 on every side, and the sides are passed in left, right, top, bottom
        // order: Rect(10, 20, 30, 40) gives 10, 30, 20, 40.
        val bounds = CameraUpdateFactory.newLatLngBoundsRect(
            latLngs, rect?.left ?: 0, rect?.right ?: 0, rect?.top ?: 0,
            rect?.bottom ?: 0
        )
        // Animates over 500 ms and only logs whether the animation finished or was cancelled.
        map?.animateCamera(bounds, 500, object : DiMap.CancelableCallback {
            override fun onCancel() {
                logger().log("animateCamera onCancel()")
            }

            override fun onFinish() {
                logger().log("animateCamera onFinish()")
            }
        })
    }



    /**
     * 设置导航面板的上下边距
     */
    override fun setMargins(rect: Rect?) {
        // Only the top and bottom of rect are used, each falling back to 0 when rect is null; left
        // and right are ignored.
        naviPresenter?.topMarginChange(rect?.top ?: 0,null)
        naviPresenter?.bottomMarginChange(rect?.bottom ?: 0, null)
    }
}
