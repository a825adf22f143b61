// A small stand-in for Aliyun HttpDNS (com.aliyun.ams:alicloud-android-httpdns), which is not
// served: written from HttpDnsResolver's calls; it resolves through the system's DNS.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches one address a host, looked up on a background thread; getIpByHostAsync answers from the
 * cache (null on a miss, which starts a lookup).
 */
public class HttpDnsService {
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private final ExecutorService lookups = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "httpdns");
        thread.setDaemon(true);
        return thread;
    });
    public void setHTTPSRequestEnabled(boolean enabled) {
        // The system resolver has no transport to choose.
    }

    public void setCachedIPEnabled(boolean enabled) {
        // Addresses are always cached here.
    }

    public void setExpiredIPEnabled(boolean enabled) {
        // Cached addresses don't expire here.
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        // No network changes on this machine.
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) resolve(host);
    }

    public String getIpByHostAsync(String host) {
        String ip = cache.get(host);
        if (ip == null) resolve(host);
        return ip;
    }

    private void resolve(String host) {
        lookups.execute(() -> {
            try {
                cache.put(host, InetAddress.getByName(host).getHostAddress());
            } catch (Exception e) {
                // Unknown host: OkHttp falls back to the system resolver.
            }
        });
    }
}
