package com.torsavio.module.basecommon.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** OrderCancelledEvent's JSON adapter ({"orderNo","reason","status"}); it reads through the given Moshi. */
class OrderCancelledEventJsonAdapter(moshi: Moshi) : JsonAdapter<OrderCancelledEvent>() {

    /**
     * Looked up once when built; every fromJson and toJson call goes through that one delegate.
     */
    private val delegate: JsonAdapter<OrderCancelledEvent> = moshi.adapter(OrderCancelledEvent::class.java)

    override fun fromJson(reader: JsonReader): OrderCancelledEvent? = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: OrderCancelledEvent?) = delegate.toJson(writer, value)
}
