/*
 * Flattens an OkHttp Request into one string map. The map starts with the request headers. Then
 * either the body or, when the body is empty, the URL query is merged in. That source is read as a
 * JSON object if it parses as JSON, and otherwise as form-encoded pairs. On the same key, a body
 * or query entry overwrites a header.
 */
package com.bralevex.library.http.util

import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URLDecoder
import kotlin.io.use

/**
 * 参数转换工具类
 */
class VenusHttpParamsUtil {

    companion object{

        /**
         * Order matters: the backslash is escaped first, so the backslashes added by the later
         * pairs are not doubled. For example, a"b becomes a\"b, and a tab becomes backslash-t.
         */
        private val parseArray = arrayOf(
            Pair("\\", "\\\\"),
            Pair("\n", "\\n"),
            Pair("\t", "\\t"),
            Pair("\"", "\\\"")
        )

        private fun replace(str: String): String {
            var result = str
            for (pair in parseArray) {
                if (result.indexOf(pair.first) != -1) {
                    result = result.replace(pair.first, pair.second)
                }
            }
            return result
        }

        /**
         * Returns true if org.json can parse the text as an object or as an array. A top-level
         * array passes this check, but setupJsonParams then fails at asJsonObject and adds no
         * entries.
         */
        private fun isJson(text: String): Boolean {
            try {
                JSONObject(text)
            } catch (ex: JSONException) {
                try {
                    JSONArray(text)
                } catch (ex1: JSONException) {
                    return false
                }
            }
            return true
        }

        /**
         * Writes into the given map and returns it. The body always takes priority, and the query
         * is read only when the body is empty. If both are empty, the headers come back as they
         * are.
         */
        private fun bodyParamsToMap(params: MutableMap<String, String>, query: String, body: String): MutableMap<String, String> {
            var handleParams = params
            if (!TextUtils.isEmpty(body)) {
                handleParams = if (isJson(body)) {
                    setupJsonParams(handleParams, body)
                } else {
                    setupStringParams(handleParams, body)
                }
            } else if (!TextUtils.isEmpty(query)) {
                handleParams = if (isJson(query)) {
                    setupJsonParams(handleParams, query)
                } else {
                    setupStringParams(handleParams, query)
                }
            }
            return handleParams
        }

        /**
         * Only top-level keys are read. Nested objects and arrays are stored as compact JSON text,
         * and primitives as their string value passed through replace. For example,
         * {"n":1,"s":"x\"y"} gives n="1" and s=x\"y. On a parse error the stack trace is printed,
         * and the entries added so far stay in the map.
         */
        private fun setupJsonParams(params: MutableMap<String, String>, body: String): MutableMap<String, String> {
            try {
                val element = JsonParser.parseString(body)
                val entrySet = element.asJsonObject.entrySet()
                for (entry in entrySet) {
                    val value = entry.value
                    var strValue: String = ""
                    when (value) {
                        is JsonObject -> {
                            strValue = value.toString()
                        }
                        is JsonArray -> {
                            strValue = value.toString()
                        }
                        is JsonPrimitive -> {
                            strValue = replace(value.asString)
                        }
                        else -> {
                            // JSON null, kept as its JSON text like objects and arrays.
                            strValue = value.toString()
                        }
                    }
                    params[entry.key] = strValue
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return params
        }

        private fun setupStringParams(params: MutableMap<String, String>, body: String): MutableMap<String, String> {
            if (!TextUtils.isEmpty(body)) {
                // Example: "a=1&b=&c" gives a="1", b="" and c="". Empty pieces are dropped, so
                // "a=1&" and "a=1&&" yield only a.
                for (pair in body.split("&".toRegex()).filter { it.isNotEmpty() }) {
                    // dropLastWhile removes trailing empty pieces, so "b=" gives ["b"] and an
                    // empty value. A value that has its own "=", such as "a=x=y", gives three
                    // parts and so an empty value. Keys are not URL-decoded, but values are, so
                    // "+" becomes a space.
                    val parts = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    val value = if (parts.size == 2) URLDecoder.decode(parts[1], "UTF-8") else ""
                    params[parts[0]] = value
                }
            }
            return params
        }

        /**
         * Copies the body into an okio Buffer and reads it back as UTF-8; use closes the buffer. A
         * null body or an IOException gives "".
         */
        private fun bodyToString(body: RequestBody?): String {
            return try {
                Buffer().use { buffer ->
                    if (body == null) "" else {
                        body.writeTo(buffer)
                        buffer.readUtf8()
                    }
                }
            } catch (e: IOException) {
                ""
            }
        }

        /**
         * The query stays percent-encoded here; setupStringParams decodes only the values.
         */
        private fun queryToString(url: HttpUrl): String {
            return url.encodedQuery ?: ""
        }

        /**
         * For a header that appears more than once, headers[name] returns only its last value.
         */
        private fun paramsFromHeaders(request: Request): MutableMap<String, String> {
            val params: MutableMap<String, String> = ArrayMap()
            val headers = request.headers
            if (headers.size > 0) {
                for (name in headers.names()) {
                    val value = headers[name]
                    if (value != null) {
                        params[name] = value
                    }
                }
            }
            return params
        }

        /**
         * Reads all three sources from the request, then merges them with bodyParamsToMap. The
         * result is a new ArrayMap on every call.
         */
        fun requestParamsToMap(request: Request): MutableMap<String, String> {
            val body = bodyToString(request.body)
            val query = queryToString(request.url)
            val params = paramsFromHeaders(request)
            return bodyParamsToMap(params, query, body)
        }
    }

}
