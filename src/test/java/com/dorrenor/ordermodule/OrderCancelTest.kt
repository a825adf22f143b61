package com.dorrenor.ordermodule

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import android.widget.TextView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.dorrenor.ordermodule.OrderScreens.waitFor
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.fenrano.api.PushMsgManager
import com.fenrano.api.SessionManager
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.OnMapReadyCallback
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import stand.`in`.StandInServer

/**
 * The order in service on the order screen: a route that could not be planned without a fix is
 * planned on retry; the server cancels the order: the screen tells the driver why and goes home.
 */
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

    /**
     * Holds the action of each MainAction posted while this test is registered on the bus.
     */
    private val actions = mutableListOf<MainAction.Action>()

    @Subscribe
    fun onMainAction(action: MainAction) {
        actions += action.action
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The order screen of O20001 in service, on the way to the pick-up point. */
    private fun openOrder(): OrderOperationActivity {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        // Its orderNo is the one the intent below carries, and the one the cancel push names.
        SessionManager.get().setOrderInService(OrderEntity(orderNo = "O20001", orderStatus = 1))
        val intent = Intent(app, OrderOperationActivity::class.java).putExtra("ORDER_NO_EXTRA", "O20001")
        return Robolectric.buildActivity(OrderOperationActivity::class.java, intent).setup().get()
    }

    @Test
    fun anOrderOpenedBeforeTheFirstFixPlansItsRouteWhenTheDriverRetriesWithOne() {
        // The phone's network has internet (else the map page waits for it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Set before openOrder builds the screen, which is when the map page checks the network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val order = openOrder()
        // No location has been saved at this point, so the route can't be planned and the error
        // dialog shows.
        waitFor { (ShadowDialog.getLatestDialog() as? SkioAlertDialog)?.isShowing == true }
        val error = ShadowDialog.getLatestDialog()
        assertEquals("订单信息异常，请重试或退出", error.findViewById<TextView>(com.dorrenor.widget.R.id.tv_message).text.toString())

        // Saved only after the error, so the retry is the first planning attempt with a fix.
        SessionManager.get().setLocation(VenusLocation().apply { latitude = 30.2911; longitude = 120.2131 })
        error.findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive).performClick()
        val root = order.findViewById<ViewGroup>(R.id.mapViewRoot)
        var map: DiMap? = null
        (root.getChildAt(root.childCount - 1) as MapView).getMap(object : OnMapReadyCallback {
            override fun onMapReady(diMap: DiMap) { map = diMap }
        })
        waitFor { map?.polylines?.isNotEmpty() == true }
        // Exactly one polyline is expected: the route planned on retry.
        assertEquals(1, map?.polylines?.size)
    }

    @Test
    fun aCancelPushedForTheOrderShowsItsReasonAndGoesHome() {
        val order = openOrder()
        // Waiting for the slide text ensures the order has loaded before the cancel push arrives.
        waitFor { order.findViewById<TextView>(com.dorrenor.widget.R.id.tv_option).text.isNotEmpty() }
        // Push handling and the bus subscription are registered only for this push, and both are
        // undone after the confirm.
        PushMsgManager.register()
        EventBus.getDefault().register(this)

        // The push's orderNo must be O20001, the order in service, for the screen to act on it.
        EventBus.getDefault().post(PushMsgEntity(-104, """{"orderNo":"O20001","reason":"乘客已取消行程","status":9}"""))
        waitFor { ShadowDialog.getLatestDialog() is SkioAlertDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("乘客已取消行程", dialog.findViewById<TextView>(com.dorrenor.widget.R.id.tv_message).text.toString())
        val confirm = dialog.findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive)
        assertTrue(confirm.isShown)
        confirm.performClick()
        EventBus.getDefault().unregister(this)
        PushMsgManager.unregister()

        // The confirm must post exactly one action, ACTION_START_DIRECTLY.
        assertEquals(listOf(MainAction.Action.ACTION_START_DIRECTLY), actions)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
