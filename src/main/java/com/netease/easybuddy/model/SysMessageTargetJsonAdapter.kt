/*
 * Reads and writes SysMessageTarget JSON through Moshi. fromJson matches each key against options,
 * reads id through a non-null Long adapter and reads content and cover through one shared
 * null-safe String adapter. After endObject it requires that id was seen. toJson writes id,
 * content and cover in that order with the same adapters.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SysMessageTargetJsonAdapter(moshi: Moshi) : JsonAdapter<SysMessageTarget>() {
  /**
   * Index order is 0 for id, 1 for content and 2 for cover, and it must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "cover")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(SysMessageTarget)"

  override fun fromJson(reader: JsonReader): SysMessageTarget {
    var id: Long? = null
    var content: String? = null
    var cover: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        // Both a missing key and an explicit JSON null leave content null; a repeated key keeps
        // the last value.
        1 -> content = nullableStringAdapter.fromJson(reader)
        2 -> cover = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"content":"hi"} gets through the loop with id still null and throws here,
    // while {"id":3} gives content and cover as null.
    return SysMessageTarget(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        content = content,
        cover = cover
    )
  }

  override fun toJson(writer: JsonWriter, value: SysMessageTarget?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value.cover)
    writer.endObject()
  }
}
