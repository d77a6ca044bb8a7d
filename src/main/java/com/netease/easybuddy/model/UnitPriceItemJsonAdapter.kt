/*
 * Moshi adapter for UnitPriceItem. fromJson reads keys in any order into nullable locals and skips
 * unknown keys. It builds the item only after the object closes, and fails with JsonDataException
 * if id or unit_price is absent or null. toJson writes id, unit_price and desc in that order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnitPriceItemJsonAdapter(moshi: Moshi) : JsonAdapter<UnitPriceItem>() {
  /**
   * Positions here are the numbers the when branches in fromJson match on; the JSON key unit_price
   * becomes the Kotlin unitPrice.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "unit_price", "desc")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(UnitPriceItem)"

  override fun fromJson(reader: JsonReader): UnitPriceItem {
    var id: Int? = null
    var unitPrice: Double? = null
    var desc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'unitPrice' was null at ${reader.path}")
        // desc stays null when the key is missing or holds JSON null.
        2 -> desc = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnitPriceItem(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        unitPrice = unitPrice ?: throw JsonDataException("Required property 'unitPrice' missing at ${reader.path}"),
        desc = desc
    )
  }

  override fun toJson(writer: JsonWriter, value: UnitPriceItem?) {
    // A null item is refused here; callers that need to write null wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("unit_price")
    doubleAdapter.toJson(writer, value.unitPrice)
    writer.name("desc")
    // Whether a null desc appears in the output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }
}
