// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served: written from OssFactory's provider. getFederationToken fetches STS credentials; the
// client asks getValidFederationToken, which keeps a token until five minutes before it expires.
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    private OSSFederationToken cached;

    public abstract OSSFederationToken getFederationToken() throws ClientException;

    public synchronized OSSFederationToken getValidFederationToken() throws ClientException {
        if (cached == null || System.currentTimeMillis() / 1000 > cached.getExpiration() - 5 * 60) {
            cached = getFederationToken();
        }
        return cached;
    }
}
