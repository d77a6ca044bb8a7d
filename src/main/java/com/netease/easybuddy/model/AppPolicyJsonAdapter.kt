/*
 * Converts AppPolicy to and from JSON with Moshi using one required string key, "html". Reading
 * scans the object, keeps the html value, ignores other keys, and throws JsonDataException if html
 * never appeared. Writing requires a non-null AppPolicy.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<AppPolicy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("html")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(AppPolicy)"

  override fun fromJson(reader: JsonReader): AppPolicy {
    var html: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> html = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'html' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so extra keys
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppPolicy(
        html = html ?: throw JsonDataException("Required property 'html' missing at ${reader.path}")
    )
  }

  /**
   * A null value throws instead of being written as JSON null; callers that need null output must
   * use the nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value: AppPolicy?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("html")
    stringAdapter.toJson(writer, value.html)
    writer.endObject()
  }
}
