/*
 * Adds TLS to an OkHttp client builder, with certificate checks done by the given
 * X509TrustManager. The private helper builds the socket factory and returns null if it fails. The
 * public method installs the factory only when one was built.
 */
package com.bralevex.library.http.ssl

import okhttp3.OkHttpClient
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

class SSLUtil {

    companion object {
        /**
         * Builds a "TLS" SSLContext whose only trust manager is the given one, using default key
         * managers and a fresh SecureRandom. Any exception is printed and null is returned.
         */
        private fun createSSLSocketFactory(x509TrustManager: X509TrustManager): SSLSocketFactory? {
            var socketFactory: SSLSocketFactory? = null
            try {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(x509TrustManager), SecureRandom())
                socketFactory = sslContext.socketFactory
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return socketFactory
        }
        @JvmStatic
        fun sslSocketFactory(builder: OkHttpClient.Builder, x509TrustManager: X509TrustManager): OkHttpClient.Builder {
            createSSLSocketFactory(x509TrustManager)?.let { builder.sslSocketFactory(it, x509TrustManager) }
            return builder
        }
    }

}
