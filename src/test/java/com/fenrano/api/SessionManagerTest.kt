package com.fenrano.api

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    /**
     * The instance is shared across tests, so setUp resets user and status each time.
     */
    private val session = SessionManager.getInstance()

    @Before
    fun setUp() {
        session.clearUserData()
        session.setOfflineStatus()
    }

    @Test
    fun loginKeepsTheUserUntilTheDataIsCleared() {
        assertFalse(session.isLogin)
        session.saveUser(UserEntity().apply { uid = "d1"; token = "t1" })
        // get(), instance() and getInstance() all return the same session.
        assertTrue(SessionManager.get().isLogin)
        assertEquals("t1", SessionManager.instance().user.token)

        // A refresh of the driver's data (isLogin = false) keeps the login.
        session.saveUser(UserEntity().apply { uid = "d1"; carNo = "A1" }, false)
        assertTrue(session.isLogin)
        assertEquals("A1", SessionManager.getInstance().user.carNo)

        session.clearUserData()
        assertFalse(session.isLogin)
        // After clearing, the user object remains but its uid is null.
        assertNull(session.getUser().uid)
    }

    @Test
    fun theOrderInServiceLastsUntilTheDriverGoesOnOrOffline() {
        val order = OrderEntity(orderNo = "O1")
        session.setOrderInService(order)
        assertEquals(WorkStatus.ON_SERVICE, session.getWorkStatus())
        assertSame(order, session.order)

        // An unknown state leaves the order in place.
        session.setUnknownPassiveStatus()
        // Compares the state value, not the status object.
        assertEquals(WorkStatus.UNKNOWN_PASSIVE.state, session.workStatus.state)
        assertSame(order, session.getOrder())

        session.setOnlineStatus()
        assertEquals(WorkStatus.ONLINE, session.workStatus)
        // Going online clears the order, and so does going offline.
        assertNull(session.order)

        session.setOrderInService(order)
        session.setOfflineStatus()
        assertEquals(WorkStatus.OFFLINE, session.workStatus)
        assertNull(session.order)
    }
}
