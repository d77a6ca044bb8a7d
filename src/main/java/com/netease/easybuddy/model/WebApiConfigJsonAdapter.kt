/*
 * Reads and writes WebApiConfig as a JSON object with one required key, "whitelist", whose array
 * is delegated to a Moshi list adapter for WebApiWhitelistItem. Parsing ignores other keys, keeps
 * the last whitelist value if the key repeats, and throws JsonDataException when the key is absent
 * or null. Writing emits only that key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebApiConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebApiConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("whitelist")

  /**
   * Types.newParameterizedType builds List<WebApiWhitelistItem> at runtime, because
   * List::class.java alone carries no element type.
   */
  private val listOfWebApiWhitelistItemAdapter: JsonAdapter<List<WebApiWhitelistItem>> =
      moshi.adapter<List<WebApiWhitelistItem>>(Types.newParameterizedType(List::class.java, WebApiWhitelistItem::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(WebApiConfig)"

  override fun fromJson(reader: JsonReader): WebApiConfig {
    var whitelist: List<WebApiWhitelistItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> whitelist = listOfWebApiWhitelistItemAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'whitelist' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is consumed so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array is accepted and yields an empty list; only a missing key fails here.
    return WebApiConfig(
        whitelist = whitelist ?: throw JsonDataException("Required property 'whitelist' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: WebApiConfig?) {
    if (value == null) {
      // Writing null needs this adapter to be wrapped with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("whitelist")
    listOfWebApiWhitelistItemAdapter.toJson(writer, value.whitelist)
    writer.endObject()
  }
}
