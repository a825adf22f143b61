package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A pushed notice that a session's token is no longer valid, with the message to show. */
class TokenExpiredEntity(val token: String? = null, val msg: String? = null)

/** TokenExpiredEntity's JSON adapter; it reads through the given Moshi. */
class TokenExpiredEntityJsonAdapter(moshi: Moshi) : JsonAdapter<TokenExpiredEntity>() {

    /**
     * Reading and writing go to the adapter the given Moshi yields for TokenExpiredEntity. A
     * missing token or msg stays null.
     */
    private val delegate: JsonAdapter<TokenExpiredEntity> = moshi.adapter(TokenExpiredEntity::class.java)

    override fun fromJson(reader: JsonReader): TokenExpiredEntity? = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: TokenExpiredEntity?) = delegate.toJson(writer, value)
}
