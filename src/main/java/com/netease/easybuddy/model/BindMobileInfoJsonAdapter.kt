/*
 * Converts a BindMobileInfo to and from a JSON object holding a single "user" key. The nested User
 * value is read and written through a User adapter obtained from the Moshi instance given to the
 * constructor, so User's own JSON rules apply inside that key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BindMobileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BindMobileInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  /**
   * nonNull() rejects a JSON null for "user" with JsonDataException rather than passing null to
   * the constructor.
   */
  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()

  override fun toJson(writer: JsonWriter, value: BindMobileInfo?) {
    writeBindMobileInfo(writer, value)
  }

  override fun fromJson(reader: JsonReader): BindMobileInfo {
    return readBindMobileInfo(reader)
  }

  /**
   * "user" is required. Unknown keys are skipped, and a repeated "user" keeps its last value. The
   * missing-key check runs only after endObject.
   */
  fun readBindMobileInfo(reader: JsonReader): BindMobileInfo {
    var userValue: User? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userValue = userAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    val result = BindMobileInfo(
        user = userValue ?: throw JsonDataException("Required property 'user' missing at ${reader.path}")
        )
    return result
  }

  /**
   * A null value throws NullPointerException; a nullable field of this type needs the adapter
   * wrapped with nullSafe().
   */
  fun writeBindMobileInfo(writer: JsonWriter, value: BindMobileInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("BindMobileInfo").append(')')
  }
}
