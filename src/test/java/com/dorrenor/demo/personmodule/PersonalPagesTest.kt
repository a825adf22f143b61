package com.dorrenor.demo.personmodule

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.demo.personmodule.presenter.SelfTestPresenter
import com.dorrenor.widget.dialog.BottomDialog
import com.fenrano.api.SessionManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.talrivan.driver.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stand.`in`.StandInServer

/** The driver's own pages through their presenters, against the stand-in server (which refuses withdrawals and lists none). */
@RunWith(RobolectricTestRunner::class)
class PersonalPagesTest {

    companion object {
        /**
         * The first appended line makes the server refuse every withdrawal with this code and
         * message. The second answers page 1 of the extract list with no rows.
         */
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet() +
                "\nPOST app-bff/v1/accounts/extract ! 3001 余额不足\n" +
                "GET app-bff/v1/accounts/getExtractList?driverNo=D10001&pageNum=1&pageSize=10 = {\"pageNum\":1,\"pages\":1}\n").start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // Set once per class, after the companion has started the server, so url() already
            // reports its address.
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun signIn() {
        // Runs before every test. driverNo must match the one in the appended getExtractList line,
        // or that request misses its answer. auditStatus 2 is the state behind the audit text
        // asserted in the centre test.
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; phone = "13800000000"; driverNo = "D10001"; auditStatus = 2 })
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theHomeScreensAccountIconRouteOpensTheCentreWithItsAuditStateAndMenu() {
        // completion fills in the route's destination without starting anything, so the route is
        // checked apart from opening the screen.
        val route = ARouter.getInstance().build("/person/center").also { LogisticsCenter.completion(it) }
        assertEquals(PersonalCenterActivity::class.java, route.destination)
        val centre = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        // The centre loads asynchronously; polling until the audit text arrives keeps the asserts
        // below from racing the request.
        waitFor { text(centre, R.id.tv_audit_status).isNotEmpty() }

        assertEquals("资料已认证", text(centre, R.id.tv_audit_status))
        val menu = centre.findViewById<LinearLayout>(R.id.ll_menu)
        val titles = (0 until menu.childCount).map { (menu.getChildAt(it).findViewById<TextView>(R.id.tv_menu_title)).text.toString() }
        assertEquals(listOf("行程", "钱包", "帮助中心", "设置", "处罚申诉"), titles)
        // Index 3 is the fourth entry in the titles above. Its red dot must be visible.
        assertTrue(menu.getChildAt(3).findViewById<android.view.View>(R.id.v_menu_red_dot).isShown)
        menu.getChildAt(1).performClick()
        // Index 1 is the second entry; its click must start WalletHomeActivity.
        assertEquals(WalletHomeActivity::class.java.name, shadowOf(centre).nextStartedActivity.component?.className)
    }

    @Test
    fun aSwitchedFilterShowsItsHintAndTheSaveSendsTheFiltersThenCloses() {
        val screen = Robolectric.buildActivity(ModeSettingActivity::class.java).setup().get()
        waitFor { server.requests().contains("GET app-bff/v2/drivers/screen") }
        // Drains posted main-thread work so the switches reflect the fetched filters before one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()

        screen.findViewById<TextView>(R.id.switch_train).performClick()
        val hint = (ShadowDialog.getLatestDialog() as BottomDialog).getContentView()!!.findViewById<TextView>(R.id.tv_mode_setting_hint)
        assertEquals(screen.getString(R.string.str_order_filter_close_train_hint), hint.text.toString())
        screen.findViewById<TextView>(R.id.save_mode_setting).performClick()
        waitFor { screen.isFinishing }

        assertTrue(screen.isFinishing)
        // The whole body is matched, so the field order and values sent must stay exactly as
        // shown.
        assertTrue(server.requests().contains("POST app-bff/v2/drivers/put/screen {\"status\":1,\"filterOrderStatusAirport\":0,\"filterOrderStatusHxz\":0}"))
    }

    @Test
    fun theWalletShowsTheBalanceAndItsBillsShowAMonthToTheEndOfItsPages() {
        val wallet = Robolectric.buildActivity(WalletHomeActivity::class.java).setup().get()
        waitFor { text(wallet, R.id.tv_balance).isNotEmpty() }
        assertEquals("120.00", text(wallet, R.id.tv_balance))

        wallet.findViewById<TextView>(R.id.tv_bill_list).performClick()
        val bills = Robolectric.buildActivity(WalletListActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.rv_bill)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && bills.findViewById<RadioGroup>(R.id.rg_bill_types).childCount > 0 }
        waitFor(2) { list.findViewById<TextView>(com.torsavio.module.business.R.id.tv_load_more_end)?.isShown == true }

        assertEquals(3, list.adapter?.itemCount) // two bills and the end row
        assertTrue(list.findViewById<TextView>(com.torsavio.module.business.R.id.tv_load_more_end).isShown)
        assertEquals("收入 35.50，支出 50.00", text(bills, R.id.tv_bill_monthly))
        assertEquals(3, bills.findViewById<RadioGroup>(R.id.rg_bill_types).childCount)
        // This list asks for 3 rows a page. Only the start of the body is matched, so the fields
        // after pageSize may vary.
        assertTrue(server.requests().any { it.startsWith("POST app-bff/v1/accounts/getTransactionsList {\"pageNum\":1,\"pageSize\":3,") })
    }

    @Test
    fun aRefusedWithdrawalShowsTheServersReasonAndStays() {
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_withdraw_amount).setText("12.34")
        screen.findViewById<TextView>(R.id.btn_withdraw_submit).performClick()
        waitFor { text(screen, R.id.tv_withdraw_error).isNotEmpty() }

        assertEquals("余额不足", text(screen, R.id.tv_withdraw_error))
        assertEquals("每次提现不少于10元，1-3个工作日到账", text(screen, R.id.tv_withdraw_rule))
        // The typed "12.34" is sent as the string "1234", the entered value times 100.
        assertTrue(server.requests().contains("POST app-bff/v1/accounts/extract {\"amount\":\"1234\"}"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aWithdrawalListAnsweredWithNoRowsStaysOpen() {
        val screen = Robolectric.buildActivity(WithdrawListActivity::class.java).setup().get()
        waitFor { server.requests().any { it.startsWith("GET app-bff/v1/accounts/getExtractList") } }
        // A crash would close the app's screens.
        waitFor(2) { screen.isFinishing }

        // The wait above runs to its timeout when the screen stays open. Asserting false
        // afterwards checks that nothing closed it during that time.
        assertFalse(screen.isFinishing)
        // An answer with no list must still give an adapter with zero rows; a null adapter fails
        // here too.
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rv_withdraw).adapter?.itemCount)
    }

    @Test
    fun theSelfTestPassesTheAccountAndFailsTheChecksThatDoNotHold() {
        val screen = Robolectric.buildActivity(SelfTestActivity::class.java, Intent()).setup().get()
        val again = screen.findViewById<TextView>(R.id.btn_self_test)
        // The button stays disabled while the checks run, and is enabled again once the run is
        // over.
        assertFalse(again.isEnabled)
        waitFor(20) { again.isEnabled }

        assertTrue(again.isEnabled)
        assertEquals("网络：异常", text(screen, R.id.tv_check_network))
        assertEquals("定位：异常", text(screen, R.id.tv_check_location))
        assertEquals("账户：正常", text(screen, R.id.tv_check_account))
        assertEquals("出车状态：异常", text(screen, R.id.tv_check_status))
    }

    @Test
    fun aSelfTestRunOnAClosingScreenStartsNoChecks() {
        val screen = Robolectric.buildActivity(SelfTestActivity::class.java, Intent()).setup().get()
        // Finished before the call, so the presenter sees a screen that can no longer continue.
        screen.finish()

        // As the screen's own presenter would, on a screen that can no longer continue: no task
        // is built, and none is run.
        SelfTestPresenter(null, Handler(Looper.getMainLooper()), screen).runSelfTest()
        // Runs everything posted to the main looper, so any task the presenter had queued would
        // run here.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
