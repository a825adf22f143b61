package com.torsavio.module.business.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A pushed hot-fix notice (its handling is empty: no field is read). */
class HotFixEntity

/** HotFixEntity's JSON adapter; it reads through the given Moshi. */
class HotFixEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HotFixEntity>() {

    /**
     * All reading and writing is handed to the adapter the given Moshi yields for HotFixEntity.
     * This class adds no handling of its own.
     */
    private val delegate: JsonAdapter<HotFixEntity> = moshi.adapter(HotFixEntity::class.java)

    override fun fromJson(reader: JsonReader): HotFixEntity? = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: HotFixEntity?) = delegate.toJson(writer, value)
}
