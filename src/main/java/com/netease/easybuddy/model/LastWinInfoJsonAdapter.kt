/*
 * Converts JSON objects to and from LastWinInfo values. The Kotlin property names differ from the
 * JSON keys: user_id maps to userId, user_avatar to avatar and user_name to name. fromJson fills
 * one local variable per known key and skips unknown keys. It then requires all four values before
 * building the object. toJson writes the four fields back under their JSON keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [LastWinInfo]
 */
public class LastWinInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LastWinInfo>() {
  /**
   * Each index matches a branch in fromJson, so reordering these names changes which property
   * receives which value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_avatar",
      "user_name", "desc")

  /**
   * Ints are read through a non-null adapter, so a JSON null for user_id fails.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType).nonNull()

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  /**
   * All four fields are required. Reading {"user_id":7,"user_name":"a","desc":"b"} ends in a
   * JsonDataException for the missing avatar.
   */
  public override fun fromJson(reader: JsonReader): LastWinInfo? {
    var userId: Int? = null
    var avatar: String? = null
    var name: String? = null
    var desc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
        1 -> avatar = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
        2 -> name = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        3 -> desc = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required property is checked in turn, so the exception names the first one missing, in
    // the order userId, avatar, name, desc.
    return LastWinInfo(
        userId = userId
            ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
        avatar = avatar
            ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
        name = name
            ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        desc = desc
            ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}")
    )
  }

  /**
   * There is no nullable field here, so every written object carries all four keys.
   */
  public override fun toJson(writer: JsonWriter, value: LastWinInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.name("user_avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("user_name")
    stringAdapter.toJson(writer, value.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }

  /**
   * Builds the adapter's description for logging and debugging.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LastWinInfo").append(')') }
}
