/*
 * Reads and writes LuckyFishAward as a JSON object with the keys amount, cover, name and acc_dmd.
 * fromJson scans the keys in any order into local nullable holders and rejects an explicit null
 * for the first three. After endObject it builds the award, failing if any of those three keys was
 * absent. Only acc_dmd may be null or missing, and it then stays null. toJson writes all four keys
 * in a fixed order, writing acc_dmd as JSON null when it is unset.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LuckyFishAwardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LuckyFishAward>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "cover", "name",
      "acc_dmd")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * nullSafe lets a JSON null pass through as a Kotlin null instead of throwing, which is why case
   * 3 has no null check.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter<Float?>(Float::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): LuckyFishAward {
    var amount: Int? = null
    var cover: String? = null
    var name: String? = null
    var accDmd: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order given to Options.of: 0 is amount, 1 cover, 2 name and 3 acc_dmd.
      // Unknown keys yield -1 and are skipped whole, so extra fields in the input do not break
      // parsing.
      when (reader.selectName(options)) {
        0 -> amount = intAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'amount' was null at ${reader.path}")
        1 -> cover = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
        2 -> name = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        3 -> accDmd = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LuckyFishAward(
        amount = amount ?: throw JsonDataException("Required property 'amount' missing at ${reader.path}"),
        cover = cover ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        accDmd = accDmd
    )
  }

  override fun toJson(writer: JsonWriter, value: LuckyFishAward?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.name("cover")
    stringAdapter.toJson(writer, value.cover)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("acc_dmd")
    nullableFloatAdapter.toJson(writer, value.accDmd)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LuckyFishAward)"
}
