/*
 * Moshi adapter that reads and writes SysMessageUser by hand. fromJson walks the object's keys,
 * sends each through the options table to a typed sub-adapter, and builds the data class only
 * after endObject. toJson writes the three keys in a fixed order. The sub-adapters come from the
 * Moshi instance passed in, so they follow its settings.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SysMessageUserJsonAdapter(moshi: Moshi) : JsonAdapter<SysMessageUser>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "avatar")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(SysMessageUser)"

  override fun fromJson(reader: JsonReader): SysMessageUser {
    var userId: Long? = null
    var nickname: String? = null
    var avatar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A second id key overwrites the first; a JSON null fails with JsonDataException.
        0 -> userId = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
        1 -> nickname = nullableStringAdapter.fromJson(reader)
        2 -> avatar = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id key fails here, after the whole object has been consumed; a missing nickname or
    // avatar stays null.
    return SysMessageUser(
        userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
        nickname = nickname,
        avatar = avatar
    )
  }

  override fun toJson(writer: JsonWriter, value: SysMessageUser?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.userId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.endObject()
  }
}
