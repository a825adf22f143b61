// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served. A request that got no answer from the service (no credentials, no network, no file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
