/*
 * Converts OrderDetail to and from a JSON object with one required "order" key, whose value is
 * handled by Moshi's adapter for OrderInfo. fromJson skips any other key and throws
 * JsonDataException when "order" is absent or null. toJson rejects a null OrderDetail.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order")

  private val orderInfoAdapter: JsonAdapter<OrderInfo> =
      moshi.adapter(OrderInfo::class.java).nonNull()

  override fun toJson(writer: JsonWriter, value: OrderDetail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order")
    orderInfoAdapter.toJson(writer, value.order)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): OrderDetail {
    var order: OrderInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only "order" is listed in options, so every other key falls to -1; for example, in
      // {"x":1,"order":{...}} the key "x" is skipped.
      when (reader.selectName(options)) {
        0 -> order = orderInfoAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'order' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only after the object has been read completely, so a missing "order" fails here rather
    // than inside the loop.
    return OrderDetail(
        order = order ?: throw JsonDataException("Required property 'order' missing at ${reader.path}")
    )
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("OrderDetail").append(')') }
}
