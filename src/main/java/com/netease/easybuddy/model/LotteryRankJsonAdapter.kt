/*
 * Converts LotteryRank to and from JSON with Moshi. fromJson walks the keys of one object and
 * matches each against options by index. It reads each value through the adapter built for its
 * type into a nullable local, and only after endObject checks that id, nickname and gifts were
 * seen before it builds the object. toJson writes the four keys in a fixed order through the same
 * adapters, so both directions share one set of field adapters built once in the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LotteryRankJsonAdapter(moshi: Moshi) : JsonAdapter<LotteryRank>() {
  /**
   * selectName returns a name's index in this list, so this order must match the 0 to 3 branches
   * in fromJson; reordering the names would route values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "avatar", "gifts")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  /**
   * nullSafe passes a JSON null through as null, so avatar accepts both a missing key and an
   * explicit null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
  private val listOfGiftInfoAdapter: JsonAdapter<List<GiftInfo>> = moshi.adapter<List<GiftInfo>>(Types.newParameterizedType(List::class.java, GiftInfo::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(LotteryRank)"

  override fun fromJson(reader: JsonReader): LotteryRank {
    var id: Long? = null
    var nickname: String? = null
    var avatar: String? = null
    var gifts: List<GiftInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate key overwrites the earlier value, because each branch only reassigns its
        // local.
        0 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> nickname = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
        2 -> avatar = nullableStringAdapter.fromJson(reader)
        3 -> gifts = listOfGiftInfoAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gifts' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key such as "level" is skipped along with its whole value, so extra fields
          // in the JSON do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only here. For example, {"id":5,"nickname":"a"} gets through the loop
    // but throws at gifts because that key was never seen, while a missing avatar simply stays
    // null.
    return LotteryRank(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
        avatar = avatar,
        gifts = gifts ?: throw JsonDataException("Required property 'gifts' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: LotteryRank?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("avatar")
    // The null-safe adapter writes a null avatar as a JSON null; whether the key then appears
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.name("gifts")
    listOfGiftInfoAdapter.toJson(writer, value.gifts)
    writer.endObject()
  }
}
