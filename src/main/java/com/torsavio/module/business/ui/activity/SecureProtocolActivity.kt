/*
 * Shows a driver protocol page in a web view and keeps the agree button locked until a ten-second
 * countdown ends. onCreate injects the protocolResponse extra before the base onCreate runs, so
 * initData can load its protocolUrl and start the countdown. The countdown disables the button on
 * subscribe, writes the remaining seconds into its label on each tick and enables it again on
 * completion. Tapping the button passes this activity and the protocol to
 * ProtocolRepository.signProtocol; agreeAndStart clears the stored protocol, posts a start action
 * and closes.
 */
package com.torsavio.module.business.ui.activity

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.schedulers.Schedulers
import com.fenrano.api.MainPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import com.fenrano.api.ProtocolRepository
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import com.fenrano.api.ViewClickBinder
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.business.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.webview.view.VenusWebView
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/app/secure_protocol")
class SecureProtocolActivity : BaseKoinActivity() {
    /**
     * JvmField exposes a plain field so that the Autowired helper can assign it directly; when the
     * intent carries no protocol it stays null and no page is loaded.
     */
    @JvmField
    @Autowired(name = "EXTRA_SECURE_PROTOCOL")
    var protocolResponse: DriverProtocolResponse? = null

    private var presenter: ProtocolRepository? = null

    /**
     * COUNTDOWN_SECONDS sets both how many ticks are taken (10 + 1 = 11) and the first value shown
     * on the label.
     */
    companion object {
        // 倒计时总秒数
        const val COUNTDOWN_SECONDS: Int = 10
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = ProtocolRepository(getApi())

        protocolResponse?.let {
            it.protocolUrl?.let { url ->
                findViewById<VenusWebView>(R.id.webview)
                    .loadUrl(url)
            }
        }
        startCountdown()
    }

    /**
     * Loads an empty page, then clears the history and cache so that canGoBack starts false and no
     * earlier page is kept.
     */
    override fun initView() {
        findViewById<VenusWebView>(R.id.webview)
            .loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        findViewById<VenusWebView>(R.id.webview)
            .clearHistory()
        findViewById<VenusWebView>(R.id.webview)
            .clearCache(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that protocolResponse is already set for any
        // setup the base class does there.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_agree)?.let {
            ViewClickBinder.bindClick(it) {
                presenter?.signProtocol(this, protocolResponse)
            }
        }
    }

    override fun onBackPressed() {
        // Back first steps through the web view's own history; the activity handles it normally
        // only when there is no history or no web view is found.
        findViewById<VenusWebView>(R.id.webview)?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                super.onBackPressed()
            }
        } ?: run {
            super.onBackPressed()
        }
    }

    /**
     * 开始倒计时（使用RxJava，生命周期绑定）
     */
    fun startCountdown() {
        // interval starts at 0 and take(11) yields ticks 0..10, which RemainingSeconds maps to
        // 10..0; for example, tick 3 shows 7s. The ON_DESTROY scope disposes the timer if the
        // activity goes away early, so no callback touches a dead view.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(COUNTDOWN_SECONDS + 1L) // 共发出 0->10 共 11 个数值
            .map(RemainingSeconds) // 映射为剩余秒数
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // 线程切换
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // 初始状态：按钮禁用
                    findViewById<Button>(R.id.btn_agree)?.isEnabled = false
                }

                override fun onNext(remainingSeconds: Long) {
                    updateCountdownText(remainingSeconds)
                }

                override fun onError(e: Throwable) {
                    // 忽略错误
                }

                // Runs only after all 11 ticks, when the label already reads 0s; it replaces that
                // label and unlocks the button.
                override fun onComplete() {
                    val button = findViewById<Button>(R.id.btn_agree)
                    button?.isEnabled = true
                    button?.text = "我已阅读"
                }
            })
    }

    /**
     * 通知主页直接启动并关闭当前页
     */
    fun agreeAndStart() {
        // Clears the stored protocol, so work may start, then posts the start action for the main
        // screen to handle before this screen closes.
        MainPresenter.setDriverProtocol(null)
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
        finish()
    }

    private fun updateCountdownText(remainingSeconds: Long) {
        // The label is rebuilt on every tick; for example, 7 remaining gives the text ending in
        // (7s).
        findViewById<Button>(R.id.btn_agree)?.text = "我已阅读（${remainingSeconds}s）"
    }

    /**
     * 倒计时：剩余秒数映射（从10到0）
     */
    private object RemainingSeconds : Function<Long, Long> {
        /**
         * Subtracts the tick from the total, so tick 0 gives 10 and the last tick, 10, gives 0.
         */
        override fun apply(tick: Long): Long {
            return COUNTDOWN_SECONDS.toLong() - tick
        }
    }
}
