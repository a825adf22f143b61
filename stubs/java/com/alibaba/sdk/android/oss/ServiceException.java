// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served. The service answered with an error status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    /**
     * This stub keeps only the HTTP status. The public class also carries the error code and the
     * request id.
     */
    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
