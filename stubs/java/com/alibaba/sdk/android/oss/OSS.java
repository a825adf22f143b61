// A small stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which is not
// served: written from OssFactory's and OssService's calls.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    void updateCredentialProvider(OSSCredentialProvider credentialProvider);

    /** Uploads the request's file as the object; blocks until the service answers. */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
