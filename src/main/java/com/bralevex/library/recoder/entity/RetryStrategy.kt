package com.bralevex.library.recoder.entity

/** How a failed upload is tried again; the uploaders only log whether one was given. */
class RetryStrategy
