/*
 * Reads and writes GiftInfo as a JSON object with an integer amount and a string cover. fromJson
 * gathers the two fields in nullable locals while looping over keys and skips any others. It
 * constructs GiftInfo only after endObject, so both keys must appear with non-null values. toJson
 * always writes amount, then cover.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GiftInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GiftInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "cover")

  /**
   * Backed by the primitive int adapter, so a non-integral number such as 2.5, or a value outside
   * the Int range, is rejected with an exception rather than truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): GiftInfo {
    var amount: Int? = null
    var cover: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'amount' was null at ${reader.path}")
        1 -> cover = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GiftInfo(
        amount = amount ?: throw JsonDataException("Required property 'amount' missing at ${reader.path}"),
        cover = cover ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}")
        )
  }

  /**
   * A null GiftInfo throws NullPointerException instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: GiftInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.name("cover")
    stringAdapter.toJson(writer, value.cover)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("GiftInfo").append(')')
    }
}
