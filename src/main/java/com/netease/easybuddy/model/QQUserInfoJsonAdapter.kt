/*
 * Maps a JSON object with the keys "nickname", "gender" and "figureurl_qq_2" onto QQUserInfo's
 * nick, gender and avatarUrl. Every field is optional: fromJson leaves absent keys as null,
 * accepts explicit nulls through the nullSafe string adapter and skips keys it does not know. It
 * therefore throws only on malformed JSON or on values of the wrong type. toJson writes all three
 * keys every time, using JSON null for missing values.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class QQUserInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QQUserInfo>() {
  /**
   * Positions 0, 1 and 2 match the when branches in fromJson; for example "gender" yields 1 and is
   * stored in gender.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nickname", "gender",
      "figureurl_qq_2")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): QQUserInfo {
    var nick: String? = null
    var gender: String? = null
    var avatarUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nick = nullableStringAdapter.fromJson(reader)
        1 -> gender = nullableStringAdapter.fromJson(reader)
        2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QQUserInfo(
        nick = nick,
        gender = gender,
        avatarUrl = avatarUrl,
    )
  }

  override fun toJson(writer: JsonWriter, value: QQUserInfo?) {
    if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nick)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("figureurl_qq_2")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(QQUserInfo)"
}
