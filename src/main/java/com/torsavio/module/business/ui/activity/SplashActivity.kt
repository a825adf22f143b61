/*
 * Shows a splash screen for one second, then routes the user by login and audit state. dealIntent
 * keeps any r_url extra, and initData loads config and starts a timer bound to ON_STOP. When the
 * timer fires, a logged-in user whose audit status is processing, failed or unauthenticated goes
 * to /login/register, any other logged-in user goes to MainActivity carrying r_url, and a
 * logged-out user goes to /login/mobile. The splash then finishes.
 */
package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.fenrano.api.StartupTracker
import com.fenrano.api.StatusBarHelper
import io.reactivex.functions.Consumer
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.business.R
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.extens.bindLifecycle
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@Route(path = "/app/splash")
class SplashActivity : BaseActivity() {
    /**
     * Set in dealIntent from the r_url extra and passed unchanged to MainActivity; it is null when
     * the extra is absent.
     */
    private var routeUrl: String? = null
    private val delayMillis = 1000L
    /**
     * Stores the cold_start elapsed value, clamped to 0 when it is not positive, then marks
     * hot_start; for example, an elapsed value of -5 is stored as 0.
     */
    private fun recordStartupTime() {
        val cost = StartupTracker.elapsed("cold_start")
        StartupTracker.coldStartCost = if (cost > 0) cost else 0
        StartupTracker.mark("hot_start")
    }

    /**
     *  判断用户登录
     *  true：已登录
     *  false：未登录
     */
    private fun isLoggedIn(): Boolean {
        return SessionManager.getInstance().isLogin
    }

    override fun dealIntent(intent: Intent) {
        super.dealIntent(intent)
        routeUrl = intent.getStringExtra("r_url")
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity;
    }

    override fun initData(savedInstanceState: Bundle?) {
        ConfigHelper.loadConfig()

        // Fires once after delayMillis (1000 ms) and is tied to this activity's ON_STOP event
        // through bindLifecycle.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this, Lifecycle.Event.ON_STOP)
            .subscribe(object : Consumer<Long> {
                override fun accept(tick: Long) {
                    if (isLoggedIn()) {
                            // All three pending-audit states go to the same register route; any
                            // other status value, including ones not listed, opens MainActivity.
                            val auditStatus = SessionManager.getInstance().user.auditStatus
                            when (auditStatus) {
                                // 正在审核
                                UserEntity.AuthStatus.AUTH_PROCESSING.state -> JumpUtil.gotoPath("/login/register")
                                //审核失败
                                UserEntity.AuthStatus.AUTH_FAIL.state -> JumpUtil.gotoPath("/login/register")
                                //未认证
                                UserEntity.AuthStatus.NO_AUTH.state -> JumpUtil.gotoPath("/login/register")
                                else -> startActivity(
                                    Intent(
                                        this@SplashActivity,
                                        MainActivity::class.java
                                    ).apply { putExtra("r_url", routeUrl) }
                                )
                            }
                        // Finishing after every branch keeps the splash out of the back stack.
                        finish()
                    }  else {
                        JumpUtil.gotoPath("/login/mobile", context = this@SplashActivity)
                        // Back from the login screen leaves the app rather than returning to a
                        // splash whose timer has already fired.
                        finish()
                    }
                }
            })
    }

    override fun initView() {
        StatusBarHelper.setBarColors(this, ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.white))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {

    }
}
