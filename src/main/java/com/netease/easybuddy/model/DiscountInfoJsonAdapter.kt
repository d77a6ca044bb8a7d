/*
 * Converts DiscountInfo to and from a JSON object with the keys off_money, tip and name, where
 * off_money maps to discountMoney. Reading keeps the last value seen for each known key, skips
 * other keys and builds the result only after the object closes. Writing emits the three keys in a
 * fixed order. off_money is the only required key; tip and name may be null or absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DiscountInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DiscountInfo>() {
  /**
   * Positions in this list are the branch numbers in fromJson, so reordering or adding a name must
   * be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("off_money", "tip", "name")

  /**
   * nonNull makes a JSON null for off_money fail with JsonDataException instead of yielding a null
   * Double.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(${"DiscountInfo"})"

  override fun fromJson(reader: JsonReader): DiscountInfo {
    var discountMoney: Double? = null
    var tip: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> discountMoney = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'discountMoney' was null at ${reader.path}")
        1 -> tip = nullableStringAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input such as {"tip":"x"} reaches this point with discountMoney still null and fails here,
    // reporting the reader's path.
    return DiscountInfo(
        discountMoney = discountMoney ?: throw JsonDataException(
            "Required property 'discountMoney' missing at ${reader.path}"),
        tip = tip,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: DiscountInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("off_money")
    doubleAdapter.toJson(writer, value.discountMoney)
    writer.name("tip")
    nullableStringAdapter.toJson(writer, value.tip)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
