/*
 * Shows the fare summary after a trip ends, then sends the user to the home screen, either
 * resuming or stopping order taking. It loads the bill through the same presenter as
 * BillDetailActivity and reuses its fillFares for the rows. Once the bill arrives, a three-second
 * countdown starts. Its completion, like a tap on either button, goes through sendActionAndJump,
 * which posts a MainAction on EventBus and navigates to /app/home. A one-second guard keeps the
 * countdown and a tap from both firing.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.BillFare
import com.dorrenor.ordermodule.adapter.BillFareAdapter
import com.dorrenor.ordermodule.contract.BillDetailCallback
import com.dorrenor.ordermodule.presenter.BillDetailPresenter
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.base.ConvertHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_complete.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class CompleteActivity : BaseKoinActivity(), BillDetailCallback {
    companion object {

        /**
         * Also used for the button's initial label, so the label and the countdown start from the
         * same number.
         */
        const val COUNTDOWN_SECONDS = 3
        private const val ORDER_ID_EXTRA = "order_id"

        @JvmStatic
        fun start(
            activity: Activity,
            orderId: String?
        ) {
            val intent = Intent(activity, CompleteActivity::class.java)
            intent.putExtra(ORDER_ID_EXTRA, orderId)
            activity.startActivity(intent)
        }
    }


    override fun getBarTitle(): String? {
        return "行程完成"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }


    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    private var orderId: String? = null
    override fun dealIntent(intent: Intent) {
        orderId = intent.getStringExtra(ORDER_ID_EXTRA)
    }

    private var presenter: BillDetailPresenter? = null
    override fun initData(savedInstanceState: Bundle?) {
        presenter = BillDetailPresenter(getLxApi())
        presenter?.loadBillDetail(orderId ?: "", this, this)

        // Passes the names of this screen and MainActivity as the ones to keep.
        ActivityLifecycleManager.clearStackExceptStr(
            listOf(
                "CompleteActivity",
                "MainActivity"
            )
        )
    }


    private var fareAdapter: BillFareAdapter? = null
    override fun initView() {
        // Initial label shown before the bill arrives; the countdown overwrites it each second
        // once it starts.
        tv_continue.text = "${COUNTDOWN_SECONDS}秒后继续听单"
        val fareList = mutableListOf<BillFare>()
        fareAdapter = BillFareAdapter(fareList)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = fareAdapter
    }

    override fun registerListener() {
        // Stop posts ACTION_STOP and continue posts ACTION_START_DIRECTLY; both then navigate home
        // through the same guarded method.
        tv_stop?.setOnClickListener {
            UmengUtil.stat(R.string.umeng_click_receive_car)
            sendActionAndJump(false)
        }

        tv_continue?.setOnClickListener {
            UmengUtil.stat(R.string.umeng_click_restart_car)

            sendActionAndJump(true)

        }
    }

    override fun onBillDetailLoaded(data: BillDetail) {
        tv_total_fee?.text = ConvertHelper.formatMoney(data.driverTotalAmount)
        BillDetailActivity.fillFares(this, fareAdapter, data)
        // The countdown starts only after a successful load, so if the bill never arrives the
        // screen waits for a tap.
        startCountdown()
    }

    // Counts down from COUNTDOWN_SECONDS and resumes taking orders when it ends
    private fun startCountdown() {
        // With no initial delay and take(4), the interval emits 0, 1, 2, 3, which map to 3, 2, 1,
        // 0. The label reads 3 at once and 0 after three seconds, and then onComplete resumes
        // order taking.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(COUNTDOWN_SECONDS + 1L)
            .map(object : Function<Long, Long> {
                override fun apply(elapsed: Long): Long {
                    return COUNTDOWN_SECONDS - elapsed
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : Observer<Long> {
                fun showCountdown(remaining: Long) {
                    tv_continue?.text = "${remaining}秒后继续听单"
                }

                override fun onComplete() {
                    sendActionAndJump(true)
                }

                override fun onNext(value: Long) {
                    showCountdown(value)
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    override fun onDismiss() {
        finish()
    }

    /**
     * Starts at zero, so the first call always passes the time check.
     */
    private var lastActionTime = 0L

    // Ignores repeated triggers within one second
    @Synchronized
    private fun sendActionAndJump(startDirectly: Boolean) {
        // A second trigger within 1000 ms of the last accepted one is dropped. The method is
        // synchronized on this activity, so a countdown completion and a click cannot both pass
        // the check.
        if (System.currentTimeMillis() - lastActionTime > 1000) {
            if (startDirectly) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            }
            lastActionTime = System.currentTimeMillis()
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing home screen come forward with the screens
            // above it cleared.
            JumpUtil.gotoPath("/app/home", null, listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), this)
        }
    }

}
