package com.bralevex.library.baselibrary.http

/**
 * The server's answer: its own code (SUCCESS, else an error code with msg) and the data.
 */
data class HttpResult<T>(val code: Int? = null, val msg: String? = null, val data: T? = null) {

    val isSuccess: Boolean
        get() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
