/*
 * Resolves hostnames for OkHttp through an HTTPDNS service and falls back to the system resolver
 * when that yields nothing. The single shared instance comes from obtain(). initHttpDns must run
 * before lookup can use the service; until then every lookup goes to Dns.SYSTEM. Initialization
 * turns on cached and expired-result reuse and pre-resolves the hosts of the configured base, web
 * and file URLs and the TCP host.
 */
package com.fenrano.api

import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.log.LogUtil
import okhttp3.Dns
import java.net.InetAddress
import java.util.regex.Pattern

class HttpDnsResolver private constructor() : Dns {

    /**
     * Stays null until initHttpDns runs; lookup treats null as a reason to use system DNS.
     */
    private var httpDnsService: HttpDnsService? = null

    /**
     * 初始化HttpDns服务并预解析域名。
     */
    fun initHttpDns() {
        httpDnsService = HttpDns.getService(
            BaseApplication.appContext,
            "YOUR_ACCOUNT_ID",
            "YOUR_SECRET_KEY"
        )
        // 开启HTTPS请求
        httpDnsService?.setHTTPSRequestEnabled(true)
        // 开启复用解析结果
        httpDnsService?.setCachedIPEnabled(true)
        // 开启失效解析结果续用
        httpDnsService?.setExpiredIPEnabled(true)
        // 开启调整网络环境后重新发起解析请求
        httpDnsService?.setPreResolveAfterNetworkChanged(true)
        // 预解析
        val preResolveHosts: ArrayList<String> = arrayListOf()
        preResolveHosts.add(extractHost(EnvConfigManager.baseUrl))
        preResolveHosts.add(extractHost(EnvConfigManager.webUrl))
        preResolveHosts.add(extractHost(EnvConfigManager.fileUrl))
        //添加socket Host
        preResolveHosts.add(extractHost(EnvConfigManager.tcpHost))
        preResolveHosts.forEach { LogUtil.e("host----> $it") }
        httpDnsService?.setPreResolveHosts(preResolveHosts)
    }

    private fun extractHost(url: String): String {
        val pattern = Pattern.compile("^(https?:\\/\\/)?(.*?)(\\/.*)?$")
        val matcher = pattern.matcher(url)
        return if(matcher.find()) {
            matcher.group(2)
        }else url
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return httpDnsService?.getIpByHostAsync(hostname)?.let { ip ->
            InetAddress.getAllByName(ip).toList().also {
                LogUtil.e("OkHttpDns", "hostname:$hostname,ip:$it")
            }
        }?: Dns.SYSTEM.lookup(hostname)
    }

    companion object{

        @Volatile
        private var instance: HttpDnsResolver? = null

        fun obtain(): HttpDnsResolver = instance ?: synchronized(HttpDnsResolver::class.java) {
            instance ?: (HttpDnsResolver().also {
                instance = it
            })
        }
    }
}
