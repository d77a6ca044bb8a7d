/*
 * Converts JSON objects to and from LoginInfo, which pairs a nested User with a sid string. Both
 * fields are required. fromJson reads the two keys and skips any others, then fails unless both
 * were present and non-null. The nested user object is read and written by whatever adapter the
 * supplied Moshi instance provides for User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [LoginInfo]
 */
public class LoginInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "sid")

  /**
   * Resolving the User adapter from Moshi means the nested object follows that adapter's rules in
   * both directions.
   */
  private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  /**
   * For example, {"sid":"s"} with no user key throws a JsonDataException reporting that user is
   * missing.
   */
  public override fun fromJson(reader: JsonReader): LoginInfo? {
    var user: User? = null
    var sid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = userAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
        1 -> sid = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'sid' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginInfo(
        user = user
            ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
        sid = sid
            ?: throw JsonDataException("Required property 'sid' missing at ${reader.path}")
    )
  }

  /**
   * The user key is written before sid, and the nested object is written by the User adapter.
   */
  public override fun toJson(writer: JsonWriter, value: LoginInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.name("sid")
    stringAdapter.toJson(writer, value.sid)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LoginInfo").append(')') }
}
