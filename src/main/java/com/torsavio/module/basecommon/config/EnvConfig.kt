/*
 * Points the shared EnvConfigManager endpoints at one backend: API gateway, points service, web
 * pages, file upload, long-connection host and port, and OSS. init fills in production values and
 * reapplies them through changeEnv. If the driver.server system property is set, it then rewrites
 * every endpoint from that one base. changeEnv maps an EnvConfigManager.ENV code to a fixed set of
 * hosts and never sets ossEndpoint. Calling changeEnv after init discards any driver.server
 * override. Every environment uses tcp port 18887.
 */
package com.torsavio.module.basecommon.config

import com.bralevex.library.baselibrary.config.EnvConfigManager

object EnvConfig {

    /**
     * Base URLs are set first, then changeEnv(ENV.PRO) sets the production endpoints over them.
     */
    fun init() {
        EnvConfigManager.baseUrl = "https://gateway.ride.example/app-bff/"
        EnvConfigManager.integralUrl = "https://gateway.ride.example/points/"
        EnvConfigManager.webUrl = "https://m.ride.example"
        EnvConfigManager.fileUrl = "https://fileupload.ride.example/"
        EnvConfigManager.tcpHost = "tcp-server.ride.example"
        EnvConfigManager.tcpPort = 18887
        // ossEndpoint is assigned only here and in the driver.server block below; no changeEnv
        // branch sets it, so it keeps this value across environment switches.
        EnvConfigManager.ossEndpoint = "https://oss-cn-hangzhou.aliyuncs.com"
        // The PRO branch holds the same values as the lines above, so after this call the state
        // equals PRO, plus the ossEndpoint set here.
        changeEnv(EnvConfigManager.ENV.PRO.value)
        // The setting driver.server (a system property, e.g. http://127.0.0.1:8089/) points the
        // app at the stand-in server (stubs/server) instead; the long connection goes to its host,
        // on the port driver.tcp.port (else the next port, 8090).
        System.getProperty("driver.server")?.let { server ->
            EnvConfigManager.baseUrl = server + "app-bff/"
            // Paths are joined by plain concatenation, so the base must end with '/'. A base
            // ending in '/' gives base + "app-bff/"; without the slash, "app-bff/" is glued onto
            // the last segment or port.
            EnvConfigManager.integralUrl = server + "points/"
            // trimEnd strips every trailing '/', so webUrl ends without one, while fileUrl keeps
            // the base exactly as given.
            EnvConfigManager.webUrl = server.trimEnd('/')
            EnvConfigManager.fileUrl = server
            EnvConfigManager.ossEndpoint = server + "oss"
            // java.net.URI throws URISyntaxException on a malformed value, and host is null when
            // the string has no authority part, such as a bare path.
            val uri = java.net.URI(server)
            EnvConfigManager.tcpHost = uri.host
            // Integer.getInteger returns the fallback when driver.tcp.port is absent or not
            // parseable. With no port in the base, uri.port is -1, so the fallback is 0.
            EnvConfigManager.tcpPort = Integer.getInteger("driver.tcp.port", uri.port + 1)
        }
    }

    /**
     * An int that matches no ENV value falls into the empty else and leaves every endpoint
     * unchanged.
     */
    fun changeEnv(env: Int) {
        when (env) {
            // MOCK puts the API and points paths under one mock prefix but uses the same web, file
            // and tcp hosts as DEV.
            EnvConfigManager.ENV.MOCK.value -> {
                EnvConfigManager.baseUrl = "https://mock.ride.example/mock/10/app-bff/"
                EnvConfigManager.integralUrl = "https://mock.ride.example/mock/10/points/"
                EnvConfigManager.webUrl = "https://devm.ride.example"
                EnvConfigManager.fileUrl = "https://devfileupload.ride.example/"
                EnvConfigManager.tcpHost = "devtcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            EnvConfigManager.ENV.DEV.value -> {
                EnvConfigManager.baseUrl = "https://devgateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://devgateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://devm.ride.example"
                EnvConfigManager.fileUrl = "https://devfileupload.ride.example/"
                EnvConfigManager.tcpHost = "devtcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            // DEBUG and TEST2 each have their own gateway, web and tcp hosts but share the DEV
            // file upload host.
            EnvConfigManager.ENV.DEBUG.value -> {
                EnvConfigManager.baseUrl = "https://satgateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://satgateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://satm.ride.example"
                EnvConfigManager.fileUrl = "https://devfileupload.ride.example/"
                EnvConfigManager.tcpHost = "sattcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            EnvConfigManager.ENV.TEST1.value -> {
                EnvConfigManager.baseUrl = "https://qagateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://qagateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://qam.ride.example"
                EnvConfigManager.fileUrl = "https://qafileupload.ride.example/"
                EnvConfigManager.tcpHost = "qatcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            EnvConfigManager.ENV.TEST2.value -> {
                EnvConfigManager.baseUrl = "https://lptgateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://lptgateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://lptm.ride.example"
                EnvConfigManager.fileUrl = "https://devfileupload.ride.example/"
                EnvConfigManager.tcpHost = "lpttcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            // PRE_PROXY sets exactly the PRE values.
            EnvConfigManager.ENV.PRE_PROXY.value -> {
                EnvConfigManager.baseUrl = "https://pregateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://pregateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://prem.ride.example"
                EnvConfigManager.fileUrl = "https://prefileupload.ride.example/"
                EnvConfigManager.tcpHost = "pretcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            // PRO_PROXY sets exactly the PRO values, which also match init's defaults.
            EnvConfigManager.ENV.PRO_PROXY.value -> {
                EnvConfigManager.baseUrl = "https://gateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://gateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://m.ride.example"
                EnvConfigManager.fileUrl = "https://fileupload.ride.example/"
                EnvConfigManager.tcpHost = "tcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            EnvConfigManager.ENV.PRE.value -> {
                EnvConfigManager.baseUrl = "https://pregateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://pregateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://prem.ride.example"
                EnvConfigManager.fileUrl = "https://prefileupload.ride.example/"
                EnvConfigManager.tcpHost = "pretcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            EnvConfigManager.ENV.PRO.value -> {
                EnvConfigManager.baseUrl = "https://gateway.ride.example/app-bff/"
                EnvConfigManager.integralUrl = "https://gateway.ride.example/points/"
                EnvConfigManager.webUrl = "https://m.ride.example"
                EnvConfigManager.fileUrl = "https://fileupload.ride.example/"
                EnvConfigManager.tcpHost = "tcp-server.ride.example"
                EnvConfigManager.tcpPort = 18887
            }
            else -> {
            }
        }
    }


}
