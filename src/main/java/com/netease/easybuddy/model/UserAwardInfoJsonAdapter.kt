/*
 * Converts a UserAwardInfo to and from a JSON object whose four keys are all required and
 * non-null. fromJson reads each value through a non-null adapter and checks it right away. After
 * the object closes, it fails with JsonDataException naming the first property never seen. Unknown
 * keys are skipped. toJson writes the four keys in the same order as the options table.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class UserAwardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserAwardInfo>() {
  /**
   * These JSON names differ from the property names they fill: "award_item_name" goes to
   * awardName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "award_item_name", "user_name", "desc")

  /**
   * Reads "user_id" as a JSON number; nonNull rejects a JSON null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(UserAwardInfo)"

  public override fun fromJson(reader: JsonReader): UserAwardInfo {
    // The locals are nullable only so that "not seen yet" can be represented; the result
    // properties themselves are non-null.
    var userId: Long? = null
    var awardName: String? = null
    var userName: String? = null
    var desc: String? = null
    reader.beginObject()
    // If a key repeats, the later value wins.
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              userId = longAdapter.fromJson(reader)
              if (userId == null) {
                  throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
              }
            }
          1 -> {
              awardName = stringAdapter.fromJson(reader)
              if (awardName == null) {
                  throw JsonDataException("Non-null value 'awardName' was null at ${reader.path}")
              }
            }
          2 -> {
              userName = stringAdapter.fromJson(reader)
              if (userName == null) {
                  throw JsonDataException("Non-null value 'userName' was null at ${reader.path}")
              }
            }
          3 -> {
              desc = stringAdapter.fromJson(reader)
              if (desc == null) {
                  throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
              }
            }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // The checks run in declaration order. Example:
      // {"user_id":1,"award_item_name":"a","user_name":"b"} passes the first three and fails at
      // 'desc'.
      if (userId == null) {
          throw JsonDataException("Required property 'userId' missing at ${reader.path}")
      }
      if (awardName == null) {
          throw JsonDataException("Required property 'awardName' missing at ${reader.path}")
      }
      if (userName == null) {
          throw JsonDataException("Required property 'userName' missing at ${reader.path}")
      }
      if (desc == null) {
          throw JsonDataException("Required property 'desc' missing at ${reader.path}")
      }
      // After the checks above, smart casts let the nullable locals be passed as non-null
      // arguments.
      return UserAwardInfo(
          userId = userId,
          awardName = awardName,
          userName = userName,
          desc = desc)
    }

  public override fun toJson(writer: JsonWriter, value: UserAwardInfo?) {
    // A null value is rejected here instead of being written as a JSON null.
    if (value == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("award_item_name")
    stringAdapter.toJson(writer, value.awardName)
    writer.name("user_name")
    stringAdapter.toJson(writer, value.userName)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }
}
