/*
 * Builds the values used to authenticate a TCP connection: tokens joined by pipes, an HMAC-SHA1 of
 * the client id encoded as Base64, and prefixed token, signature and group-key strings.
 */
package com.torsavio.module.basecommon.tcp

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TcpSignature {

    companion object {

        fun joinTokens(vararg tokens: String): ByteArray {
            val joinedToken = buildString {
                tokens.forEach {
                    append(it)
                    append("|")
                }
            }
            // Drops the trailing separator, so ("a","b") gives "a|b|" and then "a|b". With no
            // tokens the length is 0, and substring(0, -1) throws.
            return joinedToken.substring(0, joinedToken.length - 1).toByteArray(StandardCharsets.UTF_8)
        }

        fun signHmacSha1(clientId: String, secretKey: String): ByteArray {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(secretKey.toByteArray(StandardCharsets.UTF_8), "HmacSHA1"))
            val rawHmac = mac.doFinal(clientId.toByteArray(StandardCharsets.UTF_8))
            // NO_WRAP leaves out line breaks. The result is the Base64 text as bytes, not a
            // String.
            return Base64.encode(rawHmac, Base64.NO_WRAP)
        }

        fun buildToken(accessKey: String, instanceId: String): String {
            return "Token|${accessKey}|${instanceId}"
        }

        fun buildSignature(accessKey: String, instanceId: String): String {
            return "Signature|${accessKey}|${instanceId}"
        }

        fun buildGroupKey(groupId: String, uId: String): String {
            return "${groupId}@@@${uId}"
        }
    }

}
