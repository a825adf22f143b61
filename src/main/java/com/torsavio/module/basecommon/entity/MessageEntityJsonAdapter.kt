package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * MessageEntity's JSON adapter under the name Moshi's code generator would give it (that
 * generator can't read this Kotlin's class metadata); it reads through the given Moshi.
 */
class MessageEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MessageEntity>() {

    /**
     * The delegate is looked up once, when this adapter is built, and reused for every read and
     * write.
     */
    private val delegate: JsonAdapter<MessageEntity> = moshi.adapter(MessageEntity::class.java)

    override fun fromJson(reader: JsonReader): MessageEntity? = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: MessageEntity?) = delegate.toJson(writer, value)
}
