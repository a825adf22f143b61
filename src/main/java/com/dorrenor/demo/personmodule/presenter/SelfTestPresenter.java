/*
 * Runs a device self-test made of four checks (TCP connection, location, account status and work
 * status) one after another on a single-thread executor, and reports each item's progress to the
 * activity. runSelfTest builds the tasks, and each task's constructor marks its item as waiting.
 * startChecks then queues the tasks, followed by a final task that signals the end. Each check
 * runs off the handler's thread and posts its checking, passed or failed state back through the
 * handler. The activity is held weakly, and every callback is skipped once it is gone or
 * canContinue returns false.
 */
package com.dorrenor.demo.personmodule.presenter;

import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.fenrano.api.SessionManager;
import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.tcp.TcpUtil;
import com.dorrenor.demo.personmodule.SelfTestActivity;
import com.bralevex.library.baselibrary.entity.UserEntity;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;
import com.bralevex.library.http.util.VenusTimeManager;
import com.bralevex.library.location.common.entity.VenusLocation;
import com.bralevex.library.location.common.util.LocationUtil;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SelfTestPresenter {

    private static final String TAG = "SelfTestPresenter";
    /**
     * Single thread, so queued checks run strictly one at a time in submission order, and anything
     * queued after them runs last.
     */
    ExecutorService taskExecutor;
    ExecutorService executorService;

    WeakReference<SelfTestActivity> activityRef;
    LxApi api;
    Handler handler;
    /**
     * Set by the create methods; the type ints they pass (network 0, location 1, account 2, status
     * 3) are the item ids the activity receives in its callbacks.
     */
    Runnable locationTask;
    Runnable networkTask;
    Runnable accountTask;
    Runnable statusTask;

    public SelfTestPresenter(LxApi lxApi, Handler handler, SelfTestActivity activity) {
        this.api = lxApi;
        this.handler = handler;
        activityRef = new WeakReference<>(activity);
        taskExecutor = Executors.newSingleThreadExecutor();
    }

    class NetworkCheckTask extends CheckTask {

        NetworkCheckTask(int type, Handler handler, SelfTestActivity activity) {
            super(type, handler, activity);
        }

        @Override
        boolean check() {
            LogUtil.i(TAG, "检测网络:", TcpUtil.Companion.getInstance().isConnected());
            // Passes only if the TCP connection reports connected at this moment; nothing waits
            // for a reconnect.
            return TcpUtil.Companion.getInstance().isConnected();
        }
    }

    class AccountCheckTask extends CheckTask {

        /**
         * Starts true and only the success callback can clear it, so an HTTP or API error leaves
         * the account check passing.
         */
        boolean accountNormal = true;
        /**
         * One count, released by whichever of the three callbacks fires; once at zero it stays
         * open, so this instance would not wait on a second run.
         */
        final CountDownLatch latch = new CountDownLatch(1);

        AccountCheckTask(int type, Handler handler, SelfTestActivity activity) {
            super(type, handler, activity);
        }

        @Override
        boolean check() {
            LogUtil.i(TAG, "检测账户");

            // The request runs on the handler's thread; this worker thread waits for its result
            SelfTestPresenter.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    LxHttpUtil.exec(
                            api.getDriverInfo(),
                            SelfTestPresenter.this.activityRef.get(),
                            new Function1<UserEntity, Unit>() {
                                @Override
                                public Unit invoke(UserEntity userEntity) {
                                    SessionManager.getInstance().saveUser(userEntity, false);
                                    // Any driver status other than NORMAL fails the check; the
                                    // user is saved to the session before the status is examined.
                                    if (userEntity.getDriverStatus() != UserEntity.DriverStatus.NORMAL.getState()) {
                                        accountNormal = false;
                                    }
                                    LogUtil.i(TAG, "检测账户-userStatus:" + userEntity.getDriverStatus() + "(" + userEntity.getDriverStatusShow() + ")");
                                    latch.countDown();
                                    return null;
                                }
                            },
                            new Function1<VenusHttpError, Unit>() {
                                @Override
                                public Unit invoke(VenusHttpError venusHttpError) {
                                    LogUtil.i(TAG, "检测账户-httpError");
                                    latch.countDown();
                                    return null;
                                }
                            },
                            new Function1<VenusApiException, Unit>() {
                                @Override
                                public Unit invoke(VenusApiException venusApiException) {
                                    LogUtil.i(TAG, "检测账户-ApiError");
                                    latch.countDown();
                                    return null;
                                }
                            }
                    );
                }
            });

            try {
                // Blocks the executor thread until a callback fires, and with it every check
                // queued behind this one; no timeout is set.
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the current value of accountNormal is returned, which is true
                // unless the success callback already cleared it.
                LogUtil.e(e);
            }

            return accountNormal;
        }
    }

    class LocationCheckTask extends CheckTask {

        String[] permissions;

        LocationCheckTask(int type, Handler handler, SelfTestActivity activity) {
            super(type, handler, activity);
            // The permission list is fetched from LocationUtil once, when the task is built,
            // before it is queued.
            permissions = LocationUtil.INSTANCE.setupPermissions(false);
        }

        @Override
        boolean check() {
            // A missing or stopped activity fails the check, since the permissions and location
            // switches are read through it.
            if (SelfTestPresenter.this.activityRef.get() != null && SelfTestPresenter.this.activityRef.get().canContinue()) {

                // Every permission must be granted; the first missing one fails the check before
                // the location switches are looked at.
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(SelfTestPresenter.this.activityRef.get(),
                            permission) != PackageManager.PERMISSION_GRANTED) {
                        LogUtil.i(TAG, "检测定位-权限未开");
                        return false;
                    }
                }
                boolean gpsState = AppHelper.getGpsState(SelfTestPresenter.this.activityRef.get());
                boolean netLocationState = AppHelper.getNetLocationState(SelfTestPresenter.this.activityRef.get());
                // Both GPS and network location must be on; either one off fails the check.
                if (!gpsState || !netLocationState) {
                    LogUtil.i(TAG, "检测定位-定位开关，gps:" + gpsState + ",net:" + netLocationState);
                    return false;
                } else {
                    VenusLocation location = SessionManager.getInstance().getLocation();
                    // The cached fix counts as current if its device time is within 60 seconds of
                    // now in either direction. For example, a fix taken 45 s ago gives 45000 <
                    // 60000 and passes, while one 90 s old falls through to the server-time
                    // comparison.
                    if (location != null && Math.abs(location.getDeviceTime() - System.currentTimeMillis()) < 60 * 1000) {
                        LogUtil.i(TAG, "检测定位-ok");
                        return true;
                    } else {
                        // Fall back to the server clock in case the device clock is off
                        LogUtil.i(TAG, "检测定位-waiting");
                        location = SessionManager.getInstance().getLocation();
                        if (location != null && Math.abs(location.getDeviceTime() - VenusTimeManager.Companion.getINSTANCE().getServerTime()) < 60 * 1000) {
                            LogUtil.i(TAG, "检测定位-ok");
                            return true;
                        } else {
                            LogUtil.i(TAG, "检测定位-error");
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    class StatusCheckTask extends CheckTask {

        StatusCheckTask(int type, Handler handler, SelfTestActivity activity) {
            super(type, handler, activity);
        }

        @Override
        boolean check() {
            LogUtil.i(TAG, "检测出车状态:", SessionManager.getInstance().getWorkStatus());
            // Every work status except OFFLINE passes.
            return SessionManager.getInstance().getWorkStatus() != UserEntity.WorkStatus.OFFLINE;
        }
    }


    /**
     * Runs one self-test item: run() handles the UI states and timing, and subclasses supply only
     * check(), which runs on the executor thread and may block.
     */
    abstract class CheckTask implements Runnable {

        private int type;
        private Handler handler;
        /**
         * Separate weak reference from the presenter's, pointing at the activity handed to this
         * task's constructor.
         */
        private WeakReference<SelfTestActivity> activityRef;

        public CheckTask(int type, Handler handler, SelfTestActivity activity) {
            this.type = type;
            this.handler = handler;
            activityRef = new WeakReference<>(activity);
            // Runs on the thread that creates the task, so the waiting state appears as soon as
            // the task is built, before it is queued.
            if (activityRef.get() != null && activityRef.get().canContinue()) {
                activityRef.get().onItemWaiting(this.type);
            }
        }

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() != null && activityRef.get().canContinue())
                        activityRef.get().onItemChecking(type);
                }
            });

            // Called on the executor thread; the UI is touched only through the handler posts
            // before and after it.
            final boolean passed = check();

            // Each check is shown for at least two seconds
            long delta = System.currentTimeMillis() - time;
            // Sleeps a full 2000 ms rather than only the remainder. A check taking 500 ms finishes
            // after about 2500 ms, while one taking 2500 ms does not sleep at all.
            if (delta < 2000) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // The result is dropped if the activity went away during the check or the
                    // sleep.
                    if (activityRef.get() != null && activityRef.get().canContinue()) {
                        if (passed)
                            activityRef.get().onItemPassed(type);
                        else
                            activityRef.get().onItemFailed(type);
                    }
                }
            });
        }

        abstract boolean check();
    }

    /**
     * Skipped when the activity is gone or cannot continue; startChecks then runs nothing.
     */
    private void createAccountTask() {
        if (activityRef.get() == null || !activityRef.get().canContinue())
            return;
        accountTask = new AccountCheckTask(2, handler, activityRef.get());
    }

    private void createStatusTask() {
        if (activityRef.get() == null || !activityRef.get().canContinue())
            return;
        statusTask = new StatusCheckTask(3, handler, activityRef.get());
    }

    private void createLocationTask() {
        // Built even when the activity is missing or cannot continue; CheckTask's constructor then
        // skips the waiting callback.
        locationTask = new LocationCheckTask(1, handler, activityRef.get());
    }

    private void createNetworkTask() {
        if (activityRef.get() == null || !activityRef.get().canContinue())
            return;
        networkTask = new NetworkCheckTask(0, handler, activityRef.get());
    }

    /**
     * Needs runSelfTest's task creation first; with the activity gone or unable to continue the
     * tasks were not built, so nothing starts.
     */
    public void startChecks() {
        if (activityRef.get() == null || !activityRef.get().canContinue())
            return;
        // Signals the start on the calling thread before any task is queued.
        activityRef.get().onSelfTestStart();
        taskExecutor.execute(networkTask);
        taskExecutor.execute(locationTask);
        taskExecutor.execute(accountTask);
        taskExecutor.execute(statusTask);
        // Runs after all checks on the single-thread executor
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each check posts its passed or failed state before its run returns, and this
                // post joins the same handler queue after it, so onSelfTestFinish follows the last
                // result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRef.get() == null || !activityRef.get().canContinue())
                            return;
                        activityRef.get().onSelfTestFinish();
                    }
                });
            }
        });
    }

    /**
     * Entry point. The creation order fixes the order of onItemWaiting calls, and startChecks must
     * come after the create calls because it queues the fields they set.
     */
    public void runSelfTest() {
        createNetworkTask();
        createLocationTask();
        createAccountTask();
        createStatusTask();
        startChecks();
    }

}
