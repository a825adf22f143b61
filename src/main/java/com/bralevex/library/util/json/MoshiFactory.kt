package com.bralevex.library.util.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.math.BigDecimal

/**
 * The app's one Moshi: classes with a generated or hand-written adapter use it, and Kotlin
 * classes without one are read by reflection. Amounts (BigDecimal) are read from JSON numbers or
 * strings without going through a double.
 */
object MoshiFactory {
    private val moshi: Moshi by lazy {
        // The BigDecimal adapter is added before the reflective factory, so it wins for amounts;
        // nullSafe maps JSON null to null.
        Moshi.Builder().add(BigDecimal::class.java, BigDecimalAdapter.nullSafe()).add(KotlinJsonAdapterFactory()).build()
    }

    @JvmStatic
    fun build(): Moshi = moshi

    private object BigDecimalAdapter : JsonAdapter<BigDecimal>() {
        /**
         * nextString also reads a JSON number as its text, so 12.30 keeps its scale.
         */
        override fun fromJson(reader: JsonReader): BigDecimal = BigDecimal(reader.nextString())

        override fun toJson(writer: JsonWriter, value: BigDecimal?) {
            // Written as a JSON number, not a string.
            writer.value(value)
        }
    }
}
