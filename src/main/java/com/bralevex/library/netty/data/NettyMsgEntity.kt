package com.bralevex.library.netty.data

/**
 * One message of the TCP long connection: id (the sender's number for it), confirm (an answer is
 * wanted), type (positive: the app's reports; negative: the server's pushes), body, time (server
 * time when built).
 */
class NettyMsgEntity {
    var id: Long = 0
    var confirm: Boolean = false
    var type: Int = 0
    /**
     * Defaults to an empty string, never null.
     */
    var body: String = ""
    var time: Long = 0
}
