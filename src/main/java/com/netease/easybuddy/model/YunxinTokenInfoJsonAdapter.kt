/*
 * Converts YunxinTokenInfo to and from a JSON object with the keys accid, token and user, using
 * Moshi. fromJson reads the object once, maps each name to an index through a prebuilt options
 * table, hands values to non-null String and User adapters and skips unknown keys. Only after the
 * object closes does it build the result, throwing JsonDataException for any absent key. toJson
 * writes the three keys in a fixed order and rejects a null value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YunxinTokenInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YunxinTokenInfo>() {
  /**
   * The positions 0, 1 and 2 here are the branch numbers in fromJson, so reordering these names
   * means changing those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accid", "token", "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()

  override fun fromJson(reader: JsonReader): YunxinTokenInfo {
    var accid: String? = null
    var token: String? = null
    var user: User? = null

    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options.
      when (reader.selectName(options)) {
        0 -> {
          accid = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'accid' was null at ${reader.path}")
        }
        1 -> {
          token = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
        }
        2 -> {
          user = userAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, so that the reader stops at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is only detected here, after the whole object has been consumed.
    return YunxinTokenInfo(
        accid = accid ?: throw JsonDataException("Required property 'accid' missing at ${reader.path}"),
        token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
        user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: YunxinTokenInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accid")
    stringAdapter.toJson(writer, value.accid)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(YunxinTokenInfo)"
}
