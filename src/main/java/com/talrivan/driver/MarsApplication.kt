/*
 * Sets up process-wide services for the app in a fixed order inside onCreate: a per-process
 * WebView data directory, the toast host, preferences, logging, crash reporting, environment
 * config, HTTP clients, DNS, dependency injection, lifecycle monitors, the update dialog, the
 * event bus and analytics. initEnvConfig runs before initHttpClients, which reads its base, file
 * and integral URLs from EnvConfigManager. Two activity lifecycle callbacks are registered:
 * AppLifecycleMonitor and the SafetyGuardManager singleton.
 */
package com.talrivan.driver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.fenrano.api.ApiSignInterceptor
import com.fenrano.api.CommonHeaderInterceptor
import com.fenrano.api.EventsHandler
import com.fenrano.api.HttpDnsResolver
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.fenrano.api.ThreadPoolManager
import com.fenrano.api.UpdateDialogTask
import com.torsavio.module.basecommon.config.EnvConfig
import com.torsavio.module.business.toptip.AppLifecycleMonitor
import com.torsavio.module.business.ui.activity.CheckIgnoreBatteryActivity
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.safetyguard.SafetyGuardManager
import com.torsavio.safetyguard.ui.SafetyActivity
import com.dorrenor.widget.toast.ToastManager
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.assist.Assistor
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.constants.GlobalConstant
import com.bralevex.library.baselibrary.crash.CrashHandler
import com.bralevex.library.baselibrary.crash.report.ReportUtil
import com.bralevex.library.baselibrary.http.file.FileUploadInterceptor
import com.bralevex.library.baselibrary.utils.BuglyUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.base.VenusHttpClient
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.startKoin

class MarsApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs first because WebView.setDataDirectorySuffix must be called before any WebView is
        // created in the process.
        initWebViewProcessSuffix()
        SingletonHelper.prepare()
        ToastManager.init(ToastCallback())
        SPUtil.init(this)
        LogUtil.init(false)
        Assistor.init(false)
        initBugly()
        initEnvConfig()
        initHttpClients()
        HttpDnsResolver.obtain().initHttpDns()
        startKoin(this, AppModules.modules)
        registerActivityLifecycleCallbacks(AppLifecycleMonitor())
        AppUpdate.instance().initDialogTask(UpdateDialogTask())
        registerSafetyActivities()
        ReportUtil.init(false)
        EventBus.getDefault().register(EventsHandler)
        initBuildInfoAndUmeng()
        CrashHandler.init(this)
    }

    private fun initWebViewProcessSuffix() {
        val isMainProcess = AppHelper.isMainProcess(this)
        // Both setDataDirectorySuffix and Application.getProcessName exist only from API 28, so
        // older devices skip the step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isMainProcess) {
                // Only non-main processes get a suffix, named after the process, so they do not
                // share the main process's WebView data directory.
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        }
    }

    /**
     * Called from initBuildInfoAndUmeng, after build info and the brand number are set, not
     * directly from onCreate.
     */
    private fun initARouter() {
        ARouter.init(this)
    }

    private fun initBugly() {
        // Any Throwable from Bugly setup is caught so onCreate keeps going, and is reported
        // through BuglyUtil wrapped with an "initBugly => " prefix.
        try {
            BuglyUtil.init(this, 9, "release")
        } catch (t: Throwable) {
            BuglyUtil.postCatchedException(Throwable("initBugly => ", t))
        }
    }

    private fun initEnvConfig() {
        EnvConfig.init()
    }

    private fun initHttpClients() {
        // Socket timeouts and SSL handshake failures show the same user-facing Chinese message:
        // "Network connection error, please retry".
        VenusHttpLocaleConfig.socketTimeoutException = "网络连接异常，请重试"
        VenusHttpLocaleConfig.sslHandshakeException = "网络连接异常，请重试"
        VenusHttpLocaleConfig.otherException = ""
        // Builds three clients keyed by name. KEY_BASE and KEY_INTEGRAL share the header and
        // signing interceptors and time calibration. KEY_FILE uses the upload interceptor and
        // setHttpTimeout(30, 30, 30). None of them uses a proxy or logs.
        val builderMap: HashMap<String, VenusHttpClient.Builder> = HashMap()
        builderMap["KEY_BASE"] = VenusHttpClient.Builder(appContext, EnvConfigManager.baseUrl)
                .addInterceptor(CommonHeaderInterceptor())
                .addInterceptor(ApiSignInterceptor())
                .timeCalibrationEnable(true)
                .proxyable(false)
                .showLog(false)
        builderMap["KEY_FILE"] = VenusHttpClient.Builder(appContext, EnvConfigManager.fileUrl)
                .addInterceptor(FileUploadInterceptor())
                .setHttpTimeout(30, 30, 30)
                .proxyable(false)
                .showLog(false)
        builderMap["KEY_INTEGRAL"] = VenusHttpClient.Builder(appContext, EnvConfigManager.integralUrl)
                .addInterceptor(CommonHeaderInterceptor())
                .addInterceptor(ApiSignInterceptor())
                .timeCalibrationEnable(true)
                .proxyable(false)
                .showLog(false)
        // The whole map is handed to the VenusHttpClientHelper singleton in one putBuilder call.
        VenusHttpClientHelper.getInstance().putBuilder(builderMap)
    }

    /**
     * Adds the splash, safety and battery-check activity names to SafetyGuardManager before it is
     * registered for lifecycle events.
     */
    private fun registerSafetyActivities(){
        SafetyGuardManager.getInstance().addActivityName(SplashActivity::class.java.name)
        SafetyGuardManager.getInstance().addActivityName(SafetyActivity::class.java.name)
        SafetyGuardManager.getInstance().addActivityName(CheckIgnoreBatteryActivity::class.java.name)
        /* 安全卫士初始化监听 */
        registerActivityLifecycleCallbacks(SafetyGuardManager.getInstance())
    }


    private fun initBuildInfoAndUmeng() {
        BuildInfoCacheModel.getInstance().initBuildInfo(this)
        ParamConfig.initBrandNo(SessionManager.getInstance().getBrandNo())
        initARouter()

        // Umeng setup is submitted to the thread pool, so it may finish after onCreate returns.
        ThreadPoolManager.getInstance().submit {
            UmengUtil.init(this@MarsApplication, false, "UMENG_APPKEY", "DEFAULT")
        }
    }

    /**
     * Gives ToastManager the last alive activity, which may be null, and reports the host usable
     * only while GlobalConstant says the app is in the foreground.
     */
    internal class ToastCallback : ToastManager.ToastHost {
        override fun getActivity(): Activity? {
            return ActivityLifecycleManager.getLastAliveActivity()
        }

        override fun isAvailable(): Boolean {
            return GlobalConstant.getAppForeground()
        }
    }
}
