package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.demo.personmodule.presenter.SelfTestPresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity

/**
 * 自检: the network, location, account and work-status checks, one after another, each shown
 * waiting, checking, passed or failed; the test can be run again once it has finished.
 */
@Route(path = "/person/selftest")
class SelfTestActivity : BaseKoinActivity() {

    private lateinit var presenter: SelfTestPresenter

    /** The rows of the checks, by the presenter's type (0 network, 1 location, 2 account, 3 status). */
    private val rows = intArrayOf(R.id.tv_check_network, R.id.tv_check_location, R.id.tv_check_account, R.id.tv_check_status)
    /**
     * Same order as rows; a type indexes both arrays.
     */
    private val names = intArrayOf(R.string.str_check_network, R.string.str_check_location, R.string.str_check_account, R.string.str_check_status)

    override fun getLayoutId(): Int = R.layout.activity_self_test

    override fun getBarTitle(): String = getString(R.string.str_self_test)

    override fun initData(savedInstanceState: Bundle?) {
        // The Handler is on the main looper, so what it posts runs on the UI thread.
        presenter = SelfTestPresenter(lxApi, Handler(Looper.getMainLooper()), this)
        // The test runs as soon as the page opens.
        presenter.runSelfTest()
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.btn_self_test).setOnClickListener { presenter.runSelfTest() }
    }

    /**
     * The button stays disabled during a run, so a second run cannot start on top of it.
     */
    fun onSelfTestStart() {
        findViewById<TextView>(R.id.btn_self_test).isEnabled = false
    }

    fun onSelfTestFinish() {
        findViewById<TextView>(R.id.btn_self_test).isEnabled = true
    }

    fun onItemWaiting(type: Int) = show(type, R.string.str_check_waiting)

    fun onItemChecking(type: Int) = show(type, R.string.str_check_checking)

    fun onItemPassed(type: Int) = show(type, R.string.str_check_passed)

    fun onItemFailed(type: Int) = show(type, R.string.str_check_failed)

    private fun show(type: Int, state: Int) {
        // A type outside 0..3 throws ArrayIndexOutOfBoundsException.
        findViewById<TextView>(rows[type]).text = getString(R.string.str_check_item, getString(names[type]), getString(state))
    }
}
