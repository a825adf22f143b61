/*
 * Implements Logger by discarding every error, debug and info message.
 */
package com.fenrano.api

class NoopLogger : Logger {

    override fun error(msg: String) {}

    override fun debug(msg: String) {}

    override fun info(msg: String) {}
}
