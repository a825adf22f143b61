// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served. The service's answer to a put.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
