/*
 * Converts a UseCondition to and from a JSON object with three optional keys: a list of client
 * types, an order amount and a list of BuddyLimit. Reading leaves any absent or null key as null
 * and skips unknown keys, so even an empty object yields a UseCondition. Writing emits all three
 * keys in the order of the options table. The list adapters come from Moshi by parameterized type,
 * so each BuddyLimit element goes through whatever adapter that Moshi instance has for it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
public class UseConditionJsonAdapter(moshi: Moshi) : JsonAdapter<UseCondition>() {
  /**
   * The index of each name here is the branch number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cond_client_type", "cond_order_money", "cond_buddy_limit")

  /**
   * javaObjectType asks for the boxed Integer, because list elements cannot be primitive ints.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter<List<Int>?>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).nullSafe()

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()

  private val nullableListOfBuddyLimitAdapter: JsonAdapter<List<BuddyLimit>?> =
      moshi.adapter<List<BuddyLimit>?>(Types.newParameterizedType(List::class.java, BuddyLimit::class.java)).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(UseCondition)"

  public override fun fromJson(reader: JsonReader): UseCondition {
    var condClientType: List<Int>? = null
    var condOrderMoney: Int? = null
    var condBuddyLimit: List<BuddyLimit>? = null
    reader.beginObject()
    while (reader.hasNext()) {
        // If a key appears twice, the later value overwrites the earlier one.
        when (reader.selectName(options)) {
          0 -> condClientType = nullableListOfIntAdapter.fromJson(reader)
          1 -> condOrderMoney = nullableIntAdapter.fromJson(reader)
          2 -> condBuddyLimit = nullableListOfBuddyLimitAdapter.fromJson(reader)
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // No required checks here, so a missing key simply stays null in the result.
      return UseCondition(
          condClientType = condClientType,
          condOrderMoney = condOrderMoney,
          condBuddyLimit = condBuddyLimit)
    }

  public override fun toJson(writer: JsonWriter, value: UseCondition?) {
    // Only the UseCondition itself must be non-null; its fields may each be null.
    if (value == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cond_client_type")
    nullableListOfIntAdapter.toJson(writer, value.condClientType)
    writer.name("cond_order_money")
    nullableIntAdapter.toJson(writer, value.condOrderMoney)
    writer.name("cond_buddy_limit")
    nullableListOfBuddyLimitAdapter.toJson(writer, value.condBuddyLimit)
    writer.endObject()
  }
}
