/*
 * Converts LotteryDrawResult to and from a JSON object with the keys win_awards, index,
 * balance_dmd, cur_acc_dmd and tickets. index, balance_dmd and tickets are required and non-null.
 * win_awards and cur_acc_dmd may be absent or null and pass through as Kotlin null. Each award in
 * the list is handled by whatever adapter Moshi resolves for List<LotteryDrawAwards>, and every
 * nested adapter is built once in the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LotteryDrawResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LotteryDrawResult>() {
  /**
   * The positions of these names must match the numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("win_awards", "index",
      "balance_dmd", "cur_acc_dmd", "tickets")

  /**
   * nullSafe turns a JSON null into a Kotlin null on read and writes null on output, instead of
   * rejecting it.
   */
  private val nullableListOfLotteryDrawAwardsAdapter: JsonAdapter<List<LotteryDrawAwards>?> =
      moshi.adapter<List<LotteryDrawAwards>>(Types.newParameterizedType(List::class.java,
      LotteryDrawAwards::class.java)).nullSafe()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  /**
   * There are two Float adapters because balance_dmd must be non-null, while cur_acc_dmd may be
   * null.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java).nonNull()

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float>(Float::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(LotteryDrawResult)"

  /**
   * Unknown keys are skipped, and a duplicate key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): LotteryDrawResult {
    var winAwards: List<LotteryDrawAwards>? = null
    var index: Int? = null
    var balanceDmd: Float? = null
    var curAccDmd: Float? = null
    var tickets: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // This branch has no throw, so a JSON null or a missing key leaves winAwards null.
        0 -> winAwards = nullableListOfLotteryDrawAwardsAdapter.fromJson(reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'index' was null at ${reader.path}")
        2 -> balanceDmd = floatAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'balanceDmd' was null at ${reader.path}")
        3 -> curAccDmd = nullableFloatAdapter.fromJson(reader)
        4 -> tickets = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'tickets' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"index":1,"balance_dmd":2.5,"tickets":0} yields winAwards = null and curAccDmd
    // = null, but dropping "tickets" throws.
    return LotteryDrawResult(
        winAwards = winAwards,
        index = index ?: throw JsonDataException(
            "Required property 'index' missing at ${reader.path}"),
        balanceDmd = balanceDmd ?: throw JsonDataException(
            "Required property 'balanceDmd' missing at ${reader.path}"),
        curAccDmd = curAccDmd,
        tickets = tickets ?: throw JsonDataException(
            "Required property 'tickets' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: LotteryDrawResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("win_awards")
    // A null winAwards or curAccDmd is handed to its nullSafe adapter as a null value. Whether the
    // key then appears in the output depends on the writer's serializeNulls setting.
    nullableListOfLotteryDrawAwardsAdapter.toJson(writer, value.winAwards)
    writer.name("index")
    intAdapter.toJson(writer, value.index)
    writer.name("balance_dmd")
    floatAdapter.toJson(writer, value.balanceDmd)
    writer.name("cur_acc_dmd")
    nullableFloatAdapter.toJson(writer, value.curAccDmd)
    writer.name("tickets")
    intAdapter.toJson(writer, value.tickets)
    writer.endObject()
  }
}
