/*
 * Gives uploader subclasses a shared cached thread pool, mPool, for running upload tasks.
 */
package com.bralevex.library.recoder.uploader

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

    open class BaseUploader {
        @JvmField
        protected var mPool: ExecutorService = Executors.newCachedThreadPool()

    }
