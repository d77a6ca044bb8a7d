/*
 * Converts between a FilepickerToken and a one-key JSON object {"token": ...}, using a non-null
 * String adapter for the value. Reading skips any other keys and fails if "token" is null or
 * absent. Writing refuses a null FilepickerToken.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class FilepickerTokenJsonAdapter(moshi: Moshi) : JsonAdapter<FilepickerToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(FilepickerToken)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FilepickerToken {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "token" appears twice, the later value overwrites the earlier one, so the last value
        // wins.
        0 -> token = stringAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'token' was null at ${reader.path}""")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, so an object such as {"other": 1} is read
    // in full before the exception is thrown.
    return FilepickerToken(
        token = token ?: throw JsonDataException("""Required property 'token' missing at ${reader.path}"""))
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: FilepickerToken?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)

    writer.endObject()
  }
}
