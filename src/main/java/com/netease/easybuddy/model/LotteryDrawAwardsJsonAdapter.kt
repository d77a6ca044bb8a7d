/*
 * Converts LotteryDrawAwards to and from a JSON object with the keys cover, name, amount and
 * total_price. fromJson streams the fields into local nullable holders and builds the object only
 * after the closing brace, once all four have been seen. toJson writes the same four keys in a
 * fixed order. Both directions share one string adapter and one int adapter, each made once from
 * the Moshi instance passed to the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LotteryDrawAwardsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LotteryDrawAwards>() {
  /**
   * Each name's position here is the branch number that selectName returns in fromJson, so any
   * reordering must be matched there; note that total_price maps to totalPrice.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cover", "name", "amount",
      "total_price")

  /**
   * nonNull makes a JSON null raise JsonDataException instead of yielding a Kotlin null, so the
   * null checks in fromJson are a second guard.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(LotteryDrawAwards)"

  /**
   * A repeated key overwrites the earlier value, and unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): LotteryDrawAwards {
    var cover: String? = null
    var name: String? = null
    var amount: Int? = null
    var totalPrice: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cover = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'cover' was null at ${reader.path}")
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'name' was null at ${reader.path}")
        2 -> amount = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'amount' was null at ${reader.path}")
        3 -> totalPrice = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'totalPrice' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key fails only here, after the whole object is consumed. For example,
    // {"cover":"a","name":"b","amount":2} throws "Required property 'totalPrice' missing".
    return LotteryDrawAwards(
        cover = cover ?: throw JsonDataException(
            "Required property 'cover' missing at ${reader.path}"),
        name = name ?: throw JsonDataException(
            "Required property 'name' missing at ${reader.path}"),
        amount = amount ?: throw JsonDataException(
            "Required property 'amount' missing at ${reader.path}"),
        totalPrice = totalPrice ?: throw JsonDataException(
            "Required property 'totalPrice' missing at ${reader.path}")
    )
  }

  /**
   * A null value is never written as JSON null; callers who need that must wrap this adapter.
   */
  override fun toJson(writer: JsonWriter, value: LotteryDrawAwards?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cover")
    stringAdapter.toJson(writer, value.cover)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.name("total_price")
    intAdapter.toJson(writer, value.totalPrice)
    writer.endObject()
  }
}
