/*
 * Reads and writes UserInfo as a JSON object with one key, user, whose value is handled by Moshi's
 * adapter for User. Both directions delegate the nested object entirely to that adapter.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(" + "UserInfo" + ")"

  /**
   * Throws on a null value; callers that need null output must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: UserInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  /**
   * Keys other than user are skipped, and a repeated user key overwrites the earlier value, so the
   * last one wins.
   */
  override fun fromJson(reader: JsonReader): UserInfo? {
    var user: User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = userAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfo(
        user = user ?:
            throw JsonDataException("Required property 'user' missing at ${reader.path}")
    )
  }
}
