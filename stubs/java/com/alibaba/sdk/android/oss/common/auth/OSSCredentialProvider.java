// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served. What gives the client its credentials.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * This stub declares no method. The public interface declares getFederationToken.
 */
public interface OSSCredentialProvider {
}
