/*
 * Converts OrderEntity to and from a JSON object through Moshi. The per-type adapters are fetched
 * once from the Moshi instance when the adapter is built, then reused. fromJson matches each key
 * by its index in options and collects values in local variables. It then copies them over a
 * default OrderEntity, so absent keys keep the constructor defaults. toJson hands all eight
 * properties to their adapters in a fixed order.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderEntityJsonAdapter(moshi: Moshi) : JsonAdapter<OrderEntity>() {

  /**
   * Index order must match the when branches in fromJson: 0 is driverNo and 7 is
   * companyDeductType.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("driverNo", "startAddr", "endAddr", "orderNo", "orderStatus",
                          "distance", "priceType", "companyDeductType")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "driverNo")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "orderStatus")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "distance")

  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(), "priceType")

  override fun fromJson(reader: JsonReader): OrderEntity {
    reader.beginObject()
    var driverNo: String?  = null
    var startAddr: String? = null
    var endAddr: String? = null
    var orderNo: String? = null
    var orderStatus: Int? = null
    var distance: String? = null
    // The _set flags tell an absent nullable key from an explicit JSON null. An absent key keeps
    // the default, while an explicit null is stored as null.
    var distance_set = false
    var priceType: Int? = null
    var priceType_set = false
    var companyDeductType: Int? = null
    var companyDeductType_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required string rejects an explicit null with a JsonDataException naming the reader
        // path. The key itself may still be omitted, which leaves the default.
        0 -> driverNo = stringAdapter.fromJson(reader)
          ?: throw JsonDataException("Non-null value 'driverNo' was null at ${reader.path}")
        1 -> startAddr = stringAdapter.fromJson(reader)
          ?: throw JsonDataException("Non-null value 'startAddr' was null at ${reader.path}")
        2 -> endAddr = stringAdapter.fromJson(reader)
          ?: throw JsonDataException("Non-null value 'endAddr' was null at ${reader.path}")
        3 -> orderNo = stringAdapter.fromJson(reader)
          ?: throw JsonDataException("Non-null value 'orderNo' was null at ${reader.path}")
        4 -> orderStatus = intAdapter.fromJson(reader) ?: throw
          JsonDataException("Non-null value 'orderStatus' was null at ${reader.path}")
        5 -> {
          distance = nullableStringAdapter.fromJson(reader)
          distance_set = true
        }
        6 -> {
          priceType = nullableIntAdapter.fromJson(reader)
          priceType_set = true
        }
        7 -> {
          companyDeductType = nullableIntAdapter.fromJson(reader)
          companyDeductType_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader moves past the unknown key's entire
          // value, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader continues after this object.
    reader.endObject()
    // Example: {"orderNo":"A1","distance":null} yields orderNo "A1", the other strings empty,
    // orderStatus 0, and distance, priceType and companyDeductType null.
    val result = OrderEntity()
    return result.copy(
      driverNo = driverNo ?: result.driverNo,
      startAddr = startAddr ?: result.startAddr,
      endAddr = endAddr ?: result.endAddr,
      orderNo = orderNo ?: result.orderNo,
      orderStatus = orderStatus ?: result.orderStatus,
      distance = if (distance_set) distance else result.distance,
      priceType = if (priceType_set) priceType else result.priceType,
      companyDeductType = if (companyDeductType_set) companyDeductType else result.companyDeductType)
  }

  override fun toJson(writer: JsonWriter, value: OrderEntity?) {
    // A null value is refused with an exception rather than written.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("driverNo")
    stringAdapter.toJson(writer, value.driverNo)
    writer.name("startAddr")
    stringAdapter.toJson(writer, value.startAddr)
    writer.name("endAddr")
    stringAdapter.toJson(writer, value.endAddr)
    writer.name("orderNo")
    stringAdapter.toJson(writer, value.orderNo)
    writer.name("orderStatus")
    intAdapter.toJson(writer, value.orderStatus)
    writer.name("distance")
    nullableStringAdapter.toJson(writer, value.distance)
    writer.name("priceType")
    nullableIntAdapter.toJson(writer, value.priceType)
    writer.name("companyDeductType")
    nullableIntAdapter.toJson(writer, value.companyDeductType)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OrderEntity").append(')')
  }
}
