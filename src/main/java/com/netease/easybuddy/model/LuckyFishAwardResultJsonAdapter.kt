/*
 * Maps LuckyFishAwardResult to a JSON object whose four snake_case keys (award_cover, user_avatar,
 * user_name, award_name) correspond to camelCase properties. Every field is a required non-null
 * string, so one shared string adapter serves all of them. fromJson fills local holders in
 * whatever order the keys arrive and constructs the result only after the whole object is
 * consumed. toJson emits the keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LuckyFishAwardResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LuckyFishAwardResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("award_cover", "user_avatar",
      "user_name", "award_name")

  /**
   * Wrapped with nonNull, so a JSON null for any key is rejected rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): LuckyFishAwardResult {
    var awardCover: String? = null
    var userAvatar: String? = null
    var userName: String? = null
    var awardName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"user_name":"a","award_cover":"b"} selects 2 and then 0 and fills two
        // holders. It then fails at construction because user_avatar is missing.
        0 -> awardCover = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'awardCover' was null at ${reader.path}")
        1 -> userAvatar = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'userAvatar' was null at ${reader.path}")
        2 -> userName = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'userName' was null at ${reader.path}")
        3 -> awardName = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'awardName' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated top to bottom, so when several keys are absent the error names the
    // first missing one in this order.
    return LuckyFishAwardResult(
        awardCover = awardCover ?: throw JsonDataException("Required property 'awardCover' missing at ${reader.path}"),
        userAvatar = userAvatar ?: throw JsonDataException("Required property 'userAvatar' missing at ${reader.path}"),
        userName = userName ?: throw JsonDataException("Required property 'userName' missing at ${reader.path}"),
        awardName = awardName ?: throw JsonDataException("Required property 'awardName' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: LuckyFishAwardResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("award_cover")
    stringAdapter.toJson(writer, value.awardCover)
    writer.name("user_avatar")
    stringAdapter.toJson(writer, value.userAvatar)
    writer.name("user_name")
    stringAdapter.toJson(writer, value.userName)
    writer.name("award_name")
    stringAdapter.toJson(writer, value.awardName)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LuckyFishAwardResult)"
}
