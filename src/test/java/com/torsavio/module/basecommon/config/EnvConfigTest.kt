package com.torsavio.module.basecommon.config

import com.bralevex.library.baselibrary.config.EnvConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Plain JVM test: EnvConfig needs no Android runtime.
 */
class EnvConfigTest {

    @Test
    fun initAppliesProductionAndASwitchMovesEveryEndpoint() {
        EnvConfig.init()
        assertEquals("https://gateway.ride.example/app-bff/", EnvConfigManager.baseUrl)
        assertEquals("tcp-server.ride.example", EnvConfigManager.tcpHost)

        // changeEnv takes the ENV's int value.
        EnvConfig.changeEnv(EnvConfigManager.ENV.TEST1.value)
        assertEquals("https://qagateway.ride.example/app-bff/", EnvConfigManager.baseUrl)
        assertEquals("https://qagateway.ride.example/points/", EnvConfigManager.integralUrl)
        assertEquals("https://qam.ride.example", EnvConfigManager.webUrl)
        assertEquals("https://qafileupload.ride.example/", EnvConfigManager.fileUrl)
        assertEquals("qatcp-server.ride.example", EnvConfigManager.tcpHost)
    }

    @Test
    fun unknownEnvKeepsTheCurrentEndpoints() {
        // DEV first, so the checks show that an unknown value keeps DEV's endpoints rather than
        // production's.
        EnvConfig.changeEnv(EnvConfigManager.ENV.DEV.value)
        EnvConfig.changeEnv(5)
        assertEquals("https://devgateway.ride.example/app-bff/", EnvConfigManager.baseUrl)
        assertEquals("devtcp-server.ride.example", EnvConfigManager.tcpHost)
    }
}
