/*
 * Converts UserFreePlayInfo to and from a JSON object with Moshi. It maps five JSON keys to
 * properties through per-type adapters taken from the Moshi instance. toJson writes all five keys
 * in a fixed order. fromJson reads keys in any order into nullable locals, skips unknown keys and
 * rejects explicit nulls, then builds the object.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserFreePlayInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserFreePlayInfo>() {
  /**
   * selectName returns the index of the matching key in this list, so this order must match the
   * when branches 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("joined",
      "sub_buddy_num",
      "left_seconds",
      "has_charged",
      "originClockTime")

  /**
   * nonNull wrappers reject a JSON null value rather than yielding null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(" + "UserFreePlayInfo" + ")"

  override fun toJson(writer: JsonWriter, value: UserFreePlayInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("joined")
    booleanAdapter.toJson(writer, value.joined)
    writer.name("sub_buddy_num")
    intAdapter.toJson(writer, value.subscribeBuddyNum)
    writer.name("left_seconds")
    intAdapter.toJson(writer, value.leftSeconds)
    writer.name("has_charged")
    booleanAdapter.toJson(writer, value.hasCharged)
    writer.name("originClockTime")
    longAdapter.toJson(writer, value.originClockTime)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UserFreePlayInfo? {
    var joined: Boolean? = null
    var subscribeBuddyNum: Int? = null
    var leftSeconds: Int? = null
    var hasCharged: Boolean? = null
    var originClockTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> joined = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'joined' was null at ${reader.path}")
        1 -> subscribeBuddyNum = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'subscribeBuddyNum' was null at ${reader.path}")
        2 -> leftSeconds = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'leftSeconds' was null at ${reader.path}")
        3 -> hasCharged = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'hasCharged' was null at ${reader.path}")
        4 -> originClockTime = longAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'originClockTime' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only joined goes through the constructor, and it is the only required key. The other
    // properties start at the constructor's defaults, and copy keeps a default wherever the JSON
    // omitted its key. For example, JSON with only joined and left_seconds 30 yields leftSeconds
    // 30 and default subscribeBuddyNum and hasCharged.
    return UserFreePlayInfo(
        joined = joined ?:
            throw JsonDataException("Required property 'joined' missing at ${reader.path}")
    ).let {
      it.copy(subscribeBuddyNum = subscribeBuddyNum ?: it.subscribeBuddyNum, leftSeconds =
          leftSeconds ?: it.leftSeconds, hasCharged = hasCharged ?: it.hasCharged)
    }.also {
          // originClockTime is assigned on the resulting instance rather than passed to copy; a
          // missing key leaves the value the object already holds.
          it.originClockTime = originClockTime ?: it.originClockTime
        }
  }
}
