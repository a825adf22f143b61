/*
 * Builds Alibaba OSS clients whose credentials come from a server STS endpoint. When the SDK asks
 * the custom federation provider for a token, it calls getOSSCredentialProviderInfo. That method
 * starts updateSts and blocks on a latch until one of three callbacks answers. updateSts also
 * stores the returned bucket name in EnvConfigManager, where OssServiceManager reads it.
 */
package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.http.LxHttpUtil.Companion.exec
import com.bralevex.library.baselibrary.oss.bean.StsResponse
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

import java.util.concurrent.CountDownLatch

/**
 * 获取STS返回参数
 */
object OssFactory {
    private const val TAG = "OssFactory"

    /**
     * Timeouts are in milliseconds, so 15 * 1000 is fifteen seconds; OSSLog.enableLog turns on the
     * SDK's log output.
     */
    private fun initOss(): OSS {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
        conf.socketTimeout = 15 * 1000 // socket超时，15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次
        val credentialProvider = CustomOSSFederationCredentialProvider() //每次都调用接口更新凭证值
        val oss = OSSClient(
            BaseApplication.appContext,
            EnvConfigManager.ossEndpoint,
            credentialProvider,
            conf
        )
        OSSLog.enableLog()
        return oss
    }

    fun create(): OSS {
        return initOss()
    }

    class CustomOSSFederationCredentialProvider : OSSFederationCredentialProvider() {
        /**
         * Every token request from the SDK triggers a fresh blocking STS fetch, and Long.MAX_VALUE
         * is passed as the expiration value.
         */
        override fun getFederationToken(): OSSFederationToken {
            val (accessKeyId, accessKeySecret, securityToken) = getOSSCredentialProviderInfo()
            return OSSFederationToken(
                accessKeyId, accessKeySecret,
                securityToken, Long.MAX_VALUE
            )
        }
    }

    /**
     * Blocks the caller until updateSts reports success, an HTTP error or an API error. A success
     * where any of the three credential fields is null counts as an error. Otherwise it returns
     * key id, secret and token in that order. On any error it throws an Exception with the
     * message, adding the underlying throwable only for HTTP errors.
     */
    fun getOSSCredentialProviderInfo(): Triple<String, String, String> {
        var stsResponse: StsResponse? = null
        var errorMsg: String? = null
        var exception: Throwable? = null
        val countDownLatch = CountDownLatch(1)
        updateSts({
            stsResponse = it
            if (it?.accessKeyId == null || it.accessKeySecret == null || it.securityToken == null) {
                errorMsg = "OssFactory StsResponse data is null"
            }
            countDownLatch.countDown()
        }, {
            errorMsg = "OssFactory VenusHttpError ${it?.errorCode},${it?.msg}"
            exception = it?.t
            countDownLatch.countDown()
        }, {
            errorMsg = "OssFactory VenusApiException ${it?.code},${it?.msg}"
            countDownLatch.countDown()
        })
        countDownLatch.await()
        if (errorMsg.isNullOrEmpty()) {
            return Triple(
                stsResponse?.accessKeyId ?: "", stsResponse?.accessKeySecret ?: "",
                stsResponse?.securityToken ?: ""
            )
        } else {
            throw Exception(errorMsg, exception)
        }
    }

    /**
     * With no bucket name known yet, it fires an STS request with empty callbacks just so
     * updateSts stores the name, without waiting for it. It then installs a new credential
     * provider on a non-null client.
     */
    fun updateCredentialProvider(mOss: OSS?) {
        if (EnvConfigManager.ossBucketName.isEmpty()) {
            updateSts({}, {}, {})
        }
        mOss?.updateCredentialProvider(CustomOSSFederationCredentialProvider())
    }

    fun updateSts(
        onSuccess: (StsResponse?) -> Unit,
        onError: (error: VenusHttpError?) -> Unit,
        onApiException: (error: VenusApiException?) -> Unit
    ) {
        ApiManager.createOssApi()
            ?.sts(2)
            ?.exec(owner = null, isShowError = false, onSuccess = {
                if (it?.bucketName.isNullOrEmpty().not()) {
                    EnvConfigManager.ossBucketName = it?.bucketName!!
                }
                onSuccess.invoke(it)
            }, onError = {
                onError.invoke(it)
            }, onApiException = {
                onApiException.invoke(it)
            })
    }
}
