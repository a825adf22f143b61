package com.fenrano.api

/** Where the container tells what it makes. */
interface Logger {
    fun error(msg: String)

    /**
     * InstanceRegistry sends one line here for each resolved instance.
     */
    fun debug(msg: String)

    fun info(msg: String)
}
