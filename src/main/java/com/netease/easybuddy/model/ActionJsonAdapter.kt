/*
 * Converts Action objects to and from JSON with Moshi, mapping snake_case keys to the three
 * properties. Reading collects each known key into a nullable local, skips unknown keys, then
 * builds the Action only if all three keys were present. Writing emits all three keys in a fixed
 * order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
  /**
   * The order of these names sets the selectName results 0, 1 and 2 matched below, so reordering
   * them would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("times_desc", "price_desc", "type")

  /**
   * nonNull makes this adapter reject JSON null values.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(Action)"

  override fun fromJson(reader: JsonReader): Action {
    var timesDesc: String? = null
    var priceDesc: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> timesDesc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'timesDesc' was null at ${reader.path}")
        1 -> priceDesc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'priceDesc' was null at ${reader.path}")
        2 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'type' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the whole object is read, so {"type":1} fails on
    // timesDesc.
    return Action(
        timesDesc = timesDesc ?: throw JsonDataException("Required property 'timesDesc' missing at ${reader.path}"),
        priceDesc = priceDesc ?: throw JsonDataException("Required property 'priceDesc' missing at ${reader.path}"),
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: Action?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("times_desc")
    stringAdapter.toJson(writer, value.timesDesc)
    writer.name("price_desc")
    stringAdapter.toJson(writer, value.priceDesc)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
