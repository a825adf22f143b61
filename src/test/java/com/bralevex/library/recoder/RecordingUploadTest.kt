package com.bralevex.library.recoder

import android.os.Looper
import com.bralevex.library.baselibrary.oss.OssFactory
import com.bralevex.library.baselibrary.oss.bean.StsResponse
import com.bralevex.library.recoder.uploader.UploadUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.bralevex.library.baselibrary.config.EnvConfigManager
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer
import java.io.File
import java.net.URL

/**
 * STS credentials, OSS uploads and their reports against the stand-in server, through the clients
 * MarsApplication builds. One server for the class: the OSS client is made once.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingUploadTest {

    companion object {
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/web/getSts = {"accessKeyId":"STS.k1","accessKeySecret":"s1","securityToken":"t1","bucketName":"records"}
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients and Koin's container. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun waitUntil(done: () -> Boolean) {
        // Capped at 20 s. The main looper is idled so that callbacks posted there run while this
        // thread waits.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** MainActivity's idle handler: fetch STS so that the bucket name is known. */
    private fun fetchSts(): StsResponse? {
        var sts: StsResponse? = null
        var done = false
        // Any of the three callbacks ends the wait, so a failed fetch returns null at once instead
        // of at the deadline.
        OssFactory.updateSts({ sts = it; done = true }, { done = true }, { done = true })
        waitUntil { done }
        return sts
    }

    private fun recording(orderId: String, name: String): File =
        File(RecordUtil.getDirByOrderId(orderId), name).apply {
            parentFile!!.mkdirs()
            // The content names the order, so the download below can be matched byte for byte.
            writeBytes("audio of $orderId".toByteArray())
        }

    private fun reports(orderId: String) = server.requests().filter { it.startsWith("POST app-bff/v1/orders/$orderId/tape") }

    @Test
    fun updateStsFetchesTheCredentialsAndKeepsTheBucketName() {
        // Cleared so that "records" can only come from this fetch.
        EnvConfigManager.ossBucketName = ""
        val sts = fetchSts()!!
        assertEquals(listOf("STS.k1", "s1", "t1"), listOf(sts.accessKeyId, sts.accessKeySecret, sts.securityToken))
        assertEquals("records", EnvConfigManager.ossBucketName)
        assertEquals("GET app-bff/v1/web/getSts?version=2", server.requests().last())
    }

    @Test
    fun fileUploadPutsTheRecordingInTheBucketAndReportsItsKey() {
        fetchSts()
        val file = recording("O1", "call.amr")
        UploadUtil.fileUpload(file, "O1")
        waitUntil { reports("O1").isNotEmpty() && !file.exists() }

        // The tape value in the report is the object key. Reading it back from oss/records/<key>
        // shows the upload landed in the records bucket.
        val key = Regex("\"tape\":\"([^\"]+)\"").find(reports("O1").single())!!.groupValues[1]
        assertEquals("audio of O1", String(URL(server.url() + "oss/records/" + key).readBytes()))
        assertFalse(file.parentFile!!.exists())
    }

    @Test
    fun uploadHistoryRecorderUploadsAndReportsEverySavedRecording() {
        fetchSts()
        val files = listOf(recording("O2", "a.amr"), recording("O3", "b.amr"))
        AudioRecorderManager.uploadHistoryRecorder()
        waitUntil { reports("O2").isNotEmpty() && reports("O3").isNotEmpty() && files.none { it.exists() } }

        assertEquals(1, reports("O2").size)
        assertEquals(1, reports("O3").size)
        for (name in listOf("a.amr", "b.amr")) {
            // The trailing space ends the path in the request line, so "-a.amr" matches only a key
            // ending in that name, and it must match once.
            assertEquals(1, server.requests().count { it.startsWith("PUT oss/records/protected/") && it.contains("-$name ") })
        }
        assertFalse(files.any { it.exists() })
    }
}
