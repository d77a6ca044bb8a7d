/*
 * Reads and writes UserInfoList as a JSON object whose users key holds an array of User objects.
 * The list adapter passes each element to Moshi's User adapter, so that adapter defines the
 * element format. Unknown keys are skipped on read.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserInfoListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfoList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("users")

  private val listOfUserAdapter: JsonAdapter<List<User>> =
      moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java))
      .nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(" + "UserInfoList" + ")"

  override fun toJson(writer: JsonWriter, value: UserInfoList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("users")
    listOfUserAdapter.toJson(writer, value.users)
    writer.endObject()
  }

  /**
   * An empty array [] is accepted and gives an empty list; only an absent or null users key fails.
   */
  override fun fromJson(reader: JsonReader): UserInfoList? {
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> users = listOfUserAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'users' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfoList(
        users = users ?:
            throw JsonDataException("Required property 'users' missing at ${reader.path}")
    )
  }
}
