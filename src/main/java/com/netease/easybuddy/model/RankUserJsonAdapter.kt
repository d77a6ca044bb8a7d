/*
 * Converts RankUser to and from a JSON object keyed avatar, money, nickname, id and user_type. The
 * String, Float and Int adapters come from moshi once, at construction, and fromJson and toJson
 * share them. fromJson fills one nullable local per key, in whatever order the keys arrive, and
 * builds RankUser only after the object is closed, so a missing or null key throws
 * JsonDataException. toJson writes the same five keys in a fixed order and refuses a null
 * RankUser.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RankUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RankUser>() {
  /**
   * selectName returns the position of a matched name here, so the order 0 to 4 must match the
   * branches in fromJson; id feeds userId and user_type feeds userType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "money", "nickname",
      "id", "user_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun fromJson(reader: JsonReader): RankUser {
    var avatar: String? = null
    var money: Float? = null
    var nickname: String? = null
    var userId: Int? = null
    var userType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, so the last one wins.
      when (reader.selectName(options)) {
        0 -> avatar = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
        1 -> money = floatAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
        2 -> nickname = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
        3 -> userId = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
        4 -> userType = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All checks wait until the whole object is read, so key order never matters; for example, an
    // object with avatar, money, nickname and id but no user_type reads fully, then throws the
    // missing userType error.
    return RankUser(
        avatar = avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
        money = money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"),
        nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
        userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
        userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: RankUser?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("money")
    floatAdapter.toJson(writer, value.money)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    // Written back under id, not userId, so toJson output parses again with fromJson.
    writer.name("id")
    intAdapter.toJson(writer, value.userId)
    writer.name("user_type")
    intAdapter.toJson(writer, value.userType)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("RankUser").append(')') }
}
