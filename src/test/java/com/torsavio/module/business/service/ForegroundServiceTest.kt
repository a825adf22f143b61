package com.torsavio.module.business.service

import com.fenrano.api.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The keep-alive service: start runs it in the foreground with the work status shown, stop ends it. */
@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {

    @Test
    fun startShowsTheWorkStatusInTheForegroundAndStopEndsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Set online before starting, since the test expects the notification text shown for that
        // status.
        SessionManager.instance.setOnlineStatus()

        ForegroundService.start(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, intent.component?.className)
        // start only queues the intent here, so the service is built from that same intent and
        // driven through a start command to reach the foreground call.
        val service = Robolectric.buildService(ForegroundService::class.java, intent).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("听单中", shadowOf(notification).contentText)
        assertEquals(ForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        ForegroundService.stop(app)
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
