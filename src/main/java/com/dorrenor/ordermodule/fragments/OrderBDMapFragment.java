/*
 * Shows an order on a map and drives route planning and navigation as the order status moves on.
 * onOrderDetailChanged is the entry point: it stores the detail, re-initialises navigation when
 * needed, redraws the route when the status changed, updates the passenger marker and schedules a
 * delayed auto-start of navigation, then records lastStatus. OrderMapControl reports back through
 * the NavigationListener callbacks (route result, failure, cleared), and OrderInfoPresenter
 * forwards clicks and toggles through ActionCallback. The presenters and map control are created
 * in onCreateView, so the other methods rely on the view having been created first.
 */
package com.dorrenor.ordermodule.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ConvertUtils;
import com.fenrano.api.CommonHelper;
import com.fenrano.api.DialogHelper;
import com.fenrano.api.HandlerHelper;
import com.fenrano.api.LatLngPair;
import com.fenrano.api.SessionManager;
import com.torsavio.library.dmap.entity.NavType;
import com.torsavio.library.dmap.entity.OrderInitConfig;
import com.torsavio.library.dmap.entity.OrderSource;
import com.torsavio.library.dmap.NaviLog;
import com.torsavio.library.map.entity.LatLon;
import com.torsavio.library.map.entity.NavRoute;
import com.torsavio.library.map.entity.RoadInfo;
import com.torsavio.module.basecommon.config.NavSettingConfig;
import com.torsavio.module.basecommon.event.RouteLineEvent;
import com.torsavio.module.basecommon.response.order.OrderDetail;
import com.dorrenor.ordermodule.OrderOperationActivity;
import com.dorrenor.ordermodule.R;
import com.dorrenor.ordermodule.contract.MapRouteContract;
import com.dorrenor.ordermodule.lifecycle.EventBusComponent;
import com.dorrenor.ordermodule.presenter.operate.OrderInfoPresenter;
import com.dorrenor.ordermodule.presenter.operate.OrderMapControl;
import com.dorrenor.ordermodule.presenter.operate.OrderOperatePresenter;
import com.dorrenor.widget.toast.ToastHelper;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import com.bralevex.library.baselibrary.base.BaseApplication;
import com.bralevex.library.baselibrary.utils.JumpUtil;
import com.bralevex.library.location.common.entity.VenusLocation;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.ActivityLifecycleManager;
import com.bralevex.library.util.device.NetworkUtil;
import com.bralevex.library.util.storage.SPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderBDMapFragment extends BaseMapFragment implements OrderInfoPresenter.ActionCallback,
        OrderMapControl.NavigationListener, MapRouteContract,MapRouteContract.RouteCheck {

    private OrderMapControl mapControl;
    private OrderInfoPresenter infoPresenter;
    private OrderOperatePresenter operatePresenter;
    /**
     * -1 means no detail has been applied yet; needsNavInit treats it as the first call, and
     * getMapPadding treats it like any status below 3.
     */
    private int lastStatus = -1;
    /**
     * Reset to false before each drawRoute and set true only by a non-null onRouteResult;
     * startNavigation refuses to run while it is false.
     */
    private boolean routePlanSuccess;
    private OrderDetail orderDetail;
    public static final String TAG = "OrderBDMapFragment";
    /**
     * Read from the saved navigation settings in onCreateView; it gates the delayed auto-start and
     * the map-readiness check in startNavigation.
     */
    private boolean autoOpenNavigation;
    /**
     * Set asynchronously by the initNavigation callback, so right after a re-init it may still
     * hold the previous result.
     */
    private boolean navInitialized;
    /**
     * Ensures route points are passed to the host activity only once, on the first successful
     * route result while the status is 3.
     */
    private boolean operationOpened;
    /**
     * check delegates here, so setRouteChecker must have run before the map control calls check.
     */
    private MapRouteContract.RouteCheck routeChecker;
    private MapRouteContract routeView;
    private final Handler handler = HandlerHelper.INSTANCE.mainHandler();
    /**
     * Bit mask of statuses whose delayed check is scheduled. For example, status 1 leaves it at 1,
     * and a later status 3 gives 1 & 3 = 1, so the check is scheduled and the mask becomes 3.
     * After that, neither status schedules the check again.
     */
    private int drawnStatusFlags = 0;
    /**
     * Set when the user taps the start button and cleared on each navigation re-init; it stops the
     * delayed auto-start from starting navigation a second time.
     */
    private boolean navStarted;

    private boolean isStatusChanged(int currentStatus) {
        return lastStatus != currentStatus;
    }

    /**
     * Clears any active route first, then re-initialises navigation on the first detail or on a
     * change into status 3. A missing map control shows the error dialog instead.
     */
    private void applyStatus(int currentStatus) {
        if (mapControl == null) {
            showErrorDialog();
            return;
        }
        if (mapControl.isNavigationActive()) {
            mapControl.clearRoute();
        }

        if(needsNavInit(currentStatus)){
            NaviLog.debug("OrderBDMapFragment#setData() need Init Nav");
            if(navInitialized){
                mapControl.stopMapNavigation();
            }
            // Status 3 initialises navigation at stage 4, and every other status at stage 1.
            int navStage = currentStatus == 3 ? 4 : 1;
            final String uid = SessionManager.getInstance().getUser().getUid();
            // A null source becomes -1, so only a source of exactly 1 selects the first constant;
            // every other value maps to THIRD.
            final OrderSource source = (1 == (orderDetail.getSource() == null ? -1 : orderDetail.getSource()) ?
                    OrderSource.DIDI : OrderSource.THIRD);
            final Bundle config = OrderInitConfig.Companion.createOrderInitConfig(uid, uid, orderDetail.getProviderOrderNo(),
                    orderDetail.getOrderNo(), navStage, source, NavType.NavTypeOrder);
            mapControl.initNavigation(config,(initResult)->{
                navInitialized = initResult;
                return null;
            });
            // Cleared so that the delayed auto-start can fire again for the freshly initialised
            // navigation.
            navStarted = false;
        }
    }

    private boolean needsNavInit(int currentStatus) {
        // Worked cases: -1 to any status gives true, 1 to 3 gives true, 3 to 3 gives false, and 3
        // to 1 gives false.
        return lastStatus == -1 ||
                (lastStatus != currentStatus && currentStatus == 3);
    }

    private void updateMapByStatus(int currentStatus) {
        // Status 2 parses the start coordinates as doubles, so a null or non-numeric value throws
        // here.
        if (currentStatus == 2) {
            // 展示乘客上车点
            mapControl.showPassengerMarker(
                    new LatLon(Double.parseDouble(orderDetail.getStartLat()), Double.parseDouble(orderDetail.getStartLon()))
                    , orderDetail.getDriverArriveTime());
        } else {
            mapControl.clearPassengerMarker();
        }

    }

    private void scheduleStatusRecheck(int currentStatus) {
        if (currentStatus == 1 && (drawnStatusFlags & 1) != 1) {
            drawnStatusFlags |= 1;
            postDelayedCheck(currentStatus);
        } else if (currentStatus == 3 && (drawnStatusFlags & 3) != 3) {
            drawnStatusFlags |= 3;
            postDelayedCheck(currentStatus);
        }
    }

    /**
     * After 3 s, reads the status from the detail held at that moment. It starts navigation only
     * if that status still equals the one scheduled and the user has not already started it.
     */
    private void postDelayedCheck(int expectedStatus) {
        if(!autoOpenNavigation){
            return;
        }
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (handler != null){
            handler.postDelayed(() -> {
                int latestStatus = orderDetail != null && orderDetail.getOrderStatus() != null ?
                        orderDetail.getOrderStatus() : -1;
                if (expectedStatus == latestStatus) {
                    if (!navStarted) {
                        getActivity().runOnUiThread(this::startNavigation);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Below status 3 (including -1), the result is 100 px on the left, top and right, and 100 px
     * plus dp2px(120) at the bottom. Status 3 and above return null.
     */
    private Rect getMapPadding(){
        Rect padding = null;
        if (lastStatus < 3) {
            padding = new Rect(100, 100, 100, ConvertUtils.dp2px(30 + 90) + 100);
        }
        return padding;
    }

    public static OrderBDMapFragment newInstance() {
        return new OrderBDMapFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_map_operation_fragment, container, false);
        ViewGroup mapView = rootView.findViewById(R.id.mapViewRoot);
        // Falls back to the application context when the fragment has no context yet.
        Context context = getContext() == null ? BaseApplication.appContext : getContext();
        operatePresenter = new OrderOperatePresenter(context);
        infoPresenter = new OrderInfoPresenter(context, rootView);
        infoPresenter.registerCallback(this);
        mapControl = new OrderMapControl(context, mapView);
        mapControl.initMap();
        mapControl.setNavigationListener(this);
        // The same map control is reached both directly and through the MapRouteContract view used
        // by updateBounds.
        routeView = mapControl;
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        // The map control follows the lifecycle of this fragment's view; EventBusComponent handles
        // event registration for the route-line subscription.
        lifecycle.addObserver(mapControl);
        lifecycle.addObserver(new EventBusComponent(this));
        final NavSettingConfig setting = SPUtil.INSTANCE.getObject("nav_setting_config", NavSettingConfig.class);
        // Missing settings leave auto-open off.
        autoOpenNavigation = (setting != null  && setting.isAutoOpenNavigation());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null){
            // Drops every pending delayed step posted through this handler, so none of them runs
            // after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRouteLine(RouteLineEvent event) {
        if (event != null) {
            // Delivered on the main thread; the tips text is built from the current order detail
            // together with the route-line event.
            String tips = operatePresenter.buildRouteTips(orderDetail, event);
            infoPresenter.setTips(tips);
        }
    }


    private void showErrorDialog() {
        // The dialog is shown on the activity on top of the stack; retry applies the current
        // detail again and, its status being unchanged, requests the route anew; exit goes to
        // the main screen.
        Activity currentActivity = ActivityLifecycleManager.INSTANCE.getActivityStack().peek();
        final String message = mContext.getString(R.string.str_order_info_error_and_finish);
        final String btnRetryStr = mContext.getString(R.string.btn_retry);
        final String btnCancelStr = mContext.getString(R.string.btn_exit);
        DialogHelper.INSTANCE.showConfirm(currentActivity, message, btnRetryStr, btnCancelStr,()->{
            onOrderDetailChanged(orderDetail);
            drawRoute(orderDetail);
            return null;
        },() ->{
            JumpUtil.INSTANCE.gotoMainActivity();
            return null;
        });
    }

    public void resetMap() {
        mapControl.markExternalNavigating();
    }

    /**
     * After 1 s, rebuilds the route points from the current detail and shows the route plan. It
     * silently skips if the points cannot be built, for example when there is no last location.
     */
    private void scheduleRouteRefresh() {
        if (handler != null && !isDetached()) {
            handler.postDelayed(() -> {
                LatLngPair pair = buildRoutePoints(orderDetail);
                if(pair == null) {
                    return;
                }
                mapControl.showRoutePlan(pair.component1(), pair.component2(), getMapPadding());
            }, 1000L);
        }
    }

    private void recenterMap() {
        mapControl.autoZoom(getMapPadding());
    }

    @Override
    public void onRouteFailed() {
        showErrorDialog();
    }

    public void setTrafficVisible(boolean visible) {
        if (mapControl != null) {
            mapControl.setMapLayerEnabled(visible);
        }
    }

    private void startNavigation() {
        // With auto-open on, this waits until the map is loaded and navigation is initialised;
        // with it off, readiness is not checked here.
        if(autoOpenNavigation && (!mapControl.isMapLoaded() || !mapControl.isNavInitialized())){
            return;
        }
        LogUtil.e(TAG, "算路结果：" + routePlanSuccess);
        if (!routePlanSuccess) {
            LogUtil.e(TAG, "算路结果未返回");
            ToastHelper.showInfoLong(getString(R.string.str_route_plan_un_success));
            return;
        }
        if (getActivity() == null || mapControl == null) {
            return;
        }
        // The loading dialog is dismissed in the callback whatever the result; only a success
        // switches the panel to navigation.
        showLoadingDialog();
        mapControl.startNavigation(getActivity(),(isSuc)->{
            dismissLoading();
            if(isSuc){
                infoPresenter.showNavigation();
            }
            return null;
        });
    }

    private void startTimeout() {
        Lifecycle lifecycle = getLifecycle();
        // Ten seconds after a route result, this recentres the map if navigation is not active and
        // the activity is alive. The timer is disposed at the fragment's ON_DESTROY.
        Observable.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe((v) ->{
                    if (!mapControl.isNavigationActive() && getActivity()!= null && !getActivity().isDestroyed()){
                        recenterMap();
                    }
                });
    }

    @Override
    public void updateBounds(int maxWaitingDistance, int maxWaitingTime) {
        // Registers this fragment as the route checker before forwarding the bounds, so the
        // control's checks pass through check to routeChecker.
        mapControl.setRouteChecker(this);
        routeView.updateBounds(maxWaitingDistance, maxWaitingTime);
    }

    /**
     * Status 1 goes from the device location to the order start point, and status 3 goes from the
     * device location to the order end point. Any other status goes from the order start point to
     * its end point. Returns null when the detail or status is null, or when there is no last
     * location.
     */
    private LatLngPair buildRoutePoints(OrderDetail detail){
        if (detail == null || detail.getOrderStatus() == null) {
            return null;
        }
        final int orderStatus = detail.getOrderStatus();
        String targetLat = orderStatus == 1 ? detail.getStartLat() : detail.getEndLat();
        String targetLon = orderStatus == 1 ? detail.getStartLon() : detail.getEndLon();
        LatLon start = null;
        if (1 == orderStatus || 3 == orderStatus) {
            VenusLocation lastLoc = SessionManager.getInstance().getLocation();
            if (lastLoc == null) {
                return null;
            } else {
                start = new LatLon(lastLoc.getLatitude(), lastLoc.getLongitude());
            }
        } else {
            start = new LatLon(Double.parseDouble(detail.getStartLat()),
                    Double.parseDouble(detail.getStartLon()));
        }
        LatLon end = new LatLon(Double.parseDouble(targetLat), Double.parseDouble(targetLon));
        return new LatLngPair(start, end);
    }

    private void drawRoute(OrderDetail detail){
        if (detail == null || detail.getOrderStatus() == null) {
            LogUtil.e(TAG, "order status error ...");
            showErrorDialog();
            return;
        }
        int endMarkerRes = operatePresenter.getEndMarkerRes(detail);
        LatLngPair pair = buildRoutePoints(detail);
        if (pair == null) {
            showErrorDialog();
            return;
        }
        LatLon start = pair.component1();
        LatLon end = pair.component2();
        if (start.isZero() || end.isZero()) {
            showErrorDialog();
            return;
        }
        // Cleared so that startNavigation waits for the result of this new plan.
        routePlanSuccess = false;
        // While navigation is still active, the light navigation starts 500 ms later instead of at
        // once.
        if (mapControl.isNavigationActive()) {
            if (handler == null){
                return;
            }
            handler.postDelayed(() -> {
                mapControl.startLightNavigation(endMarkerRes, start, end);
            }, 500);
        } else {
            mapControl.startLightNavigation(endMarkerRes, start, end);
        }
    }


    @Override
    public boolean check(int maxWaitingDistance, int maxWaitingTime) {
        return routeChecker.check(maxWaitingDistance, maxWaitingTime);
    }

    @Override
    public void onOrderDetailChanged(@NonNull OrderDetail detail) {
        // Locks on the class, so calls from all instances run one at a time.
        synchronized (OrderBDMapFragment.class) {
            // An offline update is ignored entirely, including lastStatus, so the next update
            // still counts as a status change.
            if (!NetworkUtil.isNetworkAvailable(CommonHelper.getContext(this))) {
                return;
            }
            // A null status ends the screen: the activity is finished, or the app goes to the main
            // screen when there is no activity.
            if (detail.getOrderStatus() == null) {
                if (getActivity() == null) {
                    JumpUtil.INSTANCE.gotoMainActivity();
                } else {
                    getActivity().finish();
                }
                return;
            }
            orderDetail = detail;
            final int currentStatus = orderDetail.getOrderStatus();
            // Computed before lastStatus is overwritten; applyStatus also reads the old
            // lastStatus, which is why lastStatus is assigned last.
            final boolean isStatusChanged = isStatusChanged(currentStatus);
            LogUtil.i("OrderBDMapFragment#setData  status=" + currentStatus);
            applyStatus(currentStatus);
            infoPresenter.bindOrderDetail(orderDetail);
            if(isStatusChanged){
                drawRoute(orderDetail);
            }
            updateMapByStatus(currentStatus);
            // For example, a first call with status 1 re-initialises navigation at stage 1, draws
            // the route, schedules the 3 s check and then stores 1.
            scheduleStatusRecheck(currentStatus);
            lastStatus = currentStatus;
        }
    }

    @Override
    public void onViewSelected(@NonNull View view, int value) {
        int id = view.getId();
        if (id == R.id.toggle_road_type) {
            mapControl.switchMainRoad(value);
        } else if (id == R.id.toggle_bridge) {
            mapControl.switchBridge(value);
        }
    }

    @Override
    public void onViewClick(@NonNull View view) {
        if(getActivity() == null){
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_call || id == R.id.iv_call_fll_nav) {
            operatePresenter.callPassenger(getActivity(), orderDetail);
        } else if (id == R.id.tv_menu) {
            operatePresenter.showMoreMenu(getActivity(), orderDetail);
        } else if (id == R.id.gps_point) {
            recenterMap();
        } else if (id == R.id.toggle_nav_route) {
            mapControl.resumeNavigation();
        } else if (id == R.id.toggle_traffic) {
            boolean selected = false;
            try {
                // A view that is not a CheckBox leaves selected false, which turns traffic off.
                selected = ((CheckBox)view).isChecked();
            }catch (Exception e){}
            mapControl.setTrafficEnabled(selected);
        } else if (id == R.id.rl_start_nav) {
            // Set before startNavigation so that a pending auto-start is suppressed even if
            // startNavigation returns early.
            navStarted = true;
            startNavigation();
        }
    }

    @Override
    public void onRouteCleared() {
        // Replans the route after 1 s and switches the info panel back to the overview.
        scheduleRouteRefresh();
        infoPresenter.showOverview();
    }

    @Override
    public void onBridgeStateChanged(boolean use) {
        infoPresenter.updateRouteIcon(use);
    }

    @Override
    public void onRouteResult(NavRoute navRoute) {
        // A null route shows the error dialog. Otherwise the route is marked successful, the map
        // is recentred after 100 ms, and the 10 s recentre timer starts.
        if (navRoute == null) {
            onRouteFailed();
        } else {
            routePlanSuccess = true;
            if (handler != null) {
                handler.postDelayed(() -> {
                    recenterMap();
                }, 100);
            }
            startTimeout();
            // The host activity must be an OrderOperationActivity here; the path points are passed
            // to it once, while the status is 3.
            if(!operationOpened && getActivity()!= null && lastStatus == 3){
                ((OrderOperationActivity)getActivity()).updatePathPoints(navRoute.getPoints());
                operationOpened = true;
            }
        }
    }

    @Override
    public void onRoadTypeChanged(@NonNull RoadInfo info) {
        if (infoPresenter != null) {
            infoPresenter.applyRoadInfo(info);
        }
    }

    public void setRouteChecker(RouteCheck checker){
        this.routeChecker = checker;
    }
}
