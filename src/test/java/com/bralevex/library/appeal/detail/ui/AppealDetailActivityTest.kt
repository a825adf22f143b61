package com.bralevex.library.appeal.detail.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.baselibrary.rpc.RpcImplManager
import com.fenrano.api.MessageType
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.inject
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The appeal detail in its states, opened as the program opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppealDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        // Appeal 7 fills every field. Appeal 8 has an empty order list and no photo list, which
        // drives the hidden sections.
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/risk/appeal/appDetails/7 = {"punishTypeName":"Late arrival","appealState":1,"appealStateShow":"Appeal passed","auditContent":"Traffic jam confirmed","appealOrderNoList":["O20001"],"appealTypeName":"Traffic","appealDate":1700003600000,"appealContent":"A crash blocked the road","appealPhotoList":["https://img.example/7-1.jpg","https://img.example/7-2.jpg"]}
            GET app-bff/v1/risk/appeal/appDetails/8 = {"punishTypeName":"Late arrival","appealState":-1,"appealStateShow":"Under review","appealOrderNoList":[],"appealContent":"Please check"}
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** The home screen's set-up of the appeal calls, on the API of MarsApplication's container. */
    @Before
    fun initTheCalls() {
        // A throwaway activity provides Koin's inject. This runs before each test because each
        // test gets a fresh application.
        val api: LxApi by Robolectric.buildActivity(ComponentActivity::class.java).setup().get().inject()
        RpcImplManager.init(api)
    }

    private fun open(intent: Intent): AppealDetailActivity {
        val detail = Robolectric.buildActivity(AppealDetailActivity::class.java, intent).setup().get()
        val hint = detail.findViewById<TextView>(R.id.audit_status_hint)
        // Polls for up to 10 s, idling the main looper so posted results apply. On timeout it
        // returns anyway, and the asserts then fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (hint.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return detail
    }

    private fun AppealDetailActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun anAppealMessageOpensAPassedAppealWithItsOrdersAndPhotos() {
        SystemMsgFragment.navigateByTypeCode(MessageType.APPEAL.first, "7")
        val detail = open(shadowOf(app).nextStartedActivity)

        assertEquals("Appeal passed", detail.findViewById<TextView>(R.id.audit_status_hint).text.toString())
        // appealState 1 maps to the pass icon. The -1 state below maps to the auditing icon.
        assertEquals(R.drawable.ic_appeal_pass, shadowOf(detail.findViewById<ImageView>(R.id.audit_status).drawable).createdFromResId)
        assertEquals("Late arrival", detail.findViewById<TextView>(R.id.punish_type).text.toString())
        assertEquals(View.VISIBLE, detail.visibility(R.id.detail_order_list_root))
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.appeal_order_list).adapter?.itemCount)
        assertEquals(View.VISIBLE, detail.visibility(R.id.photo_list_root))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.upload_image).adapter?.itemCount)
        assertEquals("Traffic", detail.findViewById<TextView>(R.id.appeal_cause).text.toString())
    }

    class Refreshes {
        val items = mutableListOf<PunishDetail>()

        @Subscribe
        fun onRefresh(item: PunishDetail) {
            items += item
        }
    }

    @Test
    fun anAppealUnderReviewHidesTheEmptyListsAndAsksTheListToRefreshItsItem() {
        val refreshes = Refreshes()
        // Registered before open because the refresh is posted while the detail loads.
        // Unregistered right after, so no later post lands here.
        EventBus.getDefault().register(refreshes)
        val item = PunishDetail(id = 8)
        val detail = open(Intent(app, AppealDetailActivity::class.java).putExtra("PARAMS_ID", 8L).putExtra("POSITION_DATA", item))
        EventBus.getDefault().unregister(refreshes)

        assertEquals("Under review", detail.findViewById<TextView>(R.id.audit_status_hint).text.toString())
        assertEquals(R.drawable.ic_appeal_auditing, shadowOf(detail.findViewById<ImageView>(R.id.audit_status).drawable).createdFromResId)
        assertEquals(View.GONE, detail.visibility(R.id.detail_order_list_root))
        assertEquals(View.GONE, detail.visibility(R.id.photo_list_root))
        // The item given as POSITION_DATA must come back in exactly one event.
        assertEquals(listOf(item), refreshes.items)
    }
}
