/*
 * Converts PreCheckResult to and from a JSON object with the keys "valid" and "reason", using
 * Moshi's streaming reader and writer. fromJson copies each known key into a local and skips
 * unknown keys. It builds the object only after endObject, so a missing or null "valid" raises
 * JsonDataException, while "reason" may be absent or null. toJson writes both keys in a fixed
 * order and writes JSON null when reason is null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PreCheckResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PreCheckResult>() {
  /**
   * selectName returns the position of the matched name in this list, so 0 means valid and 1 means
   * reason; reordering the names requires reordering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("valid", "reason")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): PreCheckResult {
    // Kept nullable so that a key never seen stays null and is reported as missing after the loop.
    var valid: Boolean? = null
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> valid = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'valid' was null at ${reader.path}")
        1 -> reason = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PreCheckResult(
        valid = valid ?: throw JsonDataException("Required property 'valid' missing at ${reader.path}"),
        reason = reason,
    )
  }

  override fun toJson(writer: JsonWriter, value: PreCheckResult?) {
    if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("valid")
    booleanAdapter.toJson(writer, value.valid)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PreCheckResult)"
}
