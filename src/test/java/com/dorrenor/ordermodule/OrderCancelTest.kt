package com.dorrenor.ordermodule

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.ordermodule.OrderScreens.waitFor
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.fenrano.api.PushMsgManager
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stand.`in`.StandInServer

/** The server cancels the order in service: the order screen tells the driver why and goes home. */
@RunWith(RobolectricTestRunner::class)
class OrderCancelTest {
    companion object {
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet()).start()

        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val actions = mutableListOf<MainAction.Action>()

    @Subscribe
    fun onMainAction(action: MainAction) {
        actions += action.action
    }

    @Test
    fun aCancelPushedForTheOrderShowsItsReasonAndGoesHome() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SessionManager.get().saveUser2(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        SessionManager.get().setOrderInService(OrderEntity(orderNo = "O20001", orderStatus = 1))
        val intent = Intent(app, OrderOperationActivity::class.java).putExtra("ORDER_NO_EXTRA", "O20001")
        val order = Robolectric.buildActivity(OrderOperationActivity::class.java, intent).setup().get()
        waitFor { order.findViewById<TextView>(com.dorrenor.widget.R.id.tv_option).text.isNotEmpty() }
        PushMsgManager.register()
        EventBus.getDefault().register(this)

        EventBus.getDefault().post(PushMsgEntity(-104, """{"orderNo":"O20001","reason":"乘客已取消行程","status":9}"""))
        waitFor { ShadowDialog.getLatestDialog() is SkioAlertDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("乘客已取消行程", dialog.findViewById<TextView>(com.dorrenor.widget.R.id.tv_message).text.toString())
        val confirm = dialog.findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive)
        assertTrue(confirm.isShown)
        confirm.performClick()
        EventBus.getDefault().unregister(this)
        PushMsgManager.unregister()

        assertEquals(listOf(MainAction.Action.ACTION_START_DIRECTLY), actions)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
