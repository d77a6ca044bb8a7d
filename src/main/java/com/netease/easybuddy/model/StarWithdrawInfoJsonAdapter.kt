/*
 * Converts between JSON objects and StarWithdrawInfo using Moshi. Reading matches each key against
 * a fixed name table and leaves the two string fields nullable. Money is required: a JSON null or
 * an absent key fails with JsonDataException. Writing emits all three keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StarWithdrawInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StarWithdrawInfo>() {
  /**
   * Positions here are the indices selectName returns, so reordering these names means renumbering
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alipay_account",
      "real_name", "money")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java).nullSafe()

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(StarWithdrawInfo)"

  override fun fromJson(reader: JsonReader): StarWithdrawInfo? {
    var alipayAccount: String? = null
    var realName: String? = null
    var money: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alipayAccount = nullableStringAdapter.fromJson(reader)
        1 -> realName = nullableStringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, and a JSON null for money fails here rather
        // than at construction.
        2 -> money = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing string keys simply stay null, but an object without money, such as
    // {"real_name":"a"}, reaches this line with money null and throws.
    return StarWithdrawInfo(alipayAccount, realName, money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: StarWithdrawInfo?) {
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("alipay_account")
    nullableStringAdapter.toJson(writer, value.alipayAccount)
    writer.name("real_name")
    nullableStringAdapter.toJson(writer, value.realName)
    writer.name("money")
    floatAdapter.toJson(writer, value.money)
    writer.endObject()
  }
}
