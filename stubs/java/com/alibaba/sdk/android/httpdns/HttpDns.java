// A small stand-in for Aliyun HttpDNS (com.aliyun.ams:alicloud-android-httpdns), which is not
// served: written from HttpDnsResolver's calls; it resolves through the system's DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    /** One service for the app; the account and secret are not checked here. */
    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        if (service == null) service = new HttpDnsService();
        return service;
    }
}
