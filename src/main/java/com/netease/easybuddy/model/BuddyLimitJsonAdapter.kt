/*
 * Reads and writes BuddyLimit as a JSON object with buddy_id and nickname keys. fromJson walks the
 * object once and matches each key against a prebuilt options table. It keeps the values in local
 * nullables and builds the object only after endObject. toJson always writes both keys in the same
 * order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyLimitJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyLimit>() {
  /**
   * The index of each name here is the branch number in the when below: 0 is buddy_id and 1 is
   * nickname.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buddy_id", "nickname")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(BuddyLimit)"

  override fun fromJson(reader: JsonReader): BuddyLimit {
    var buddyId: Int? = null
    var nickname: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for buddy_id throws at once, while a missing key is only caught
        // after the loop. If a key repeats, the last value wins.
        0 -> buddyId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'buddyId' was null at ${reader.path}")
        1 -> nickname = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the key and skipValue drops its whole value, even a nested object, so
          // the next hasNext lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BuddyLimit(
        buddyId = buddyId ?: throw JsonDataException("Required property 'buddyId' missing at ${reader.path}"),
        nickname = nickname
    )
  }

  /**
   * A null value throws, because this adapter is not null-safe by itself.
   */
  override fun toJson(writer: JsonWriter, value: BuddyLimit?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buddy_id")
    intAdapter.toJson(writer, value.buddyId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.endObject()
  }
}
