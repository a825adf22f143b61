package com.fenrano.api

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** One shared pool for background work of the app. */
class ThreadPoolManager private constructor() {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    companion object {
        private val instance = ThreadPoolManager()

        @JvmStatic
        fun getInstance(): ThreadPoolManager = instance
    }

    fun submit(task: Runnable): Future<*> = executor.submit(task)
}
