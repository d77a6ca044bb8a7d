/*
 * Converts a BuddyCoupon to and from a flat JSON object with nine snake_case keys. Reading
 * collects each key into a nullable local and then builds the object. Six keys are required,
 * usage_tip may be absent or null, and sent_count and valid_days fall back to BuddyCoupon's own
 * constructor defaults. Writing always emits all nine keys in the order of options, so written
 * output reads back through readBuddyCoupon.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyCouponJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyCoupon>() {
  /**
   * Each branch index in readBuddyCoupon equals the name's position here; for example "sent_count"
   * is 7 and "valid_days" is 8. Inserting or reordering a name would require renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "money", "category",
      "category_desc", "category_flag", "name", "usage_tip", "sent_count", "valid_days")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  /**
   * The only adapter that accepts a JSON null; it is used just for usage_tip.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java).nullSafe()

  override fun toJson(writer: JsonWriter, value: BuddyCoupon?) {
    writeBuddyCoupon(writer, value)
  }

  override fun fromJson(reader: JsonReader): BuddyCoupon {
    return readBuddyCoupon(reader)
  }

  /**
   * Field values are kept in nullable locals so that missing keys can be told apart from present
   * ones. A repeated key keeps its last value, and names not in options are skipped with their
   * values.
   */
  fun readBuddyCoupon(reader: JsonReader): BuddyCoupon {
    var idValue: Long? = null
    var moneyValue: Double? = null
    var categoryValue: Int? = null
    var categoryDescValue: String? = null
    var categoryFlagValue: String? = null
    var nameValue: String? = null
    var usageTipValue: String? = null
    var sentCountValue: Int? = null
    var validDaysValue: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here, or in any other required key, throws JsonDataException at once with
        // the reader's path.
        0 -> idValue = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> moneyValue = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
        2 -> categoryValue = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'category' was null at ${reader.path}")
        3 -> categoryDescValue = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'categoryDesc' was null at ${reader.path}")
        4 -> categoryFlagValue = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'categoryFlag' was null at ${reader.path}")
        5 -> nameValue = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        // Absent and explicit null both leave usageTip null, and neither raises an error.
        6 -> usageTipValue = nullableStringAdapter.fromJson(reader)
        7 -> sentCountValue = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'sentCount' was null at ${reader.path}")
        8 -> validDaysValue = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'validDays' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The required checks run in argument order, so when several keys are missing only the first
    // one (id before money, and so on) is reported. sentCount and validDays are omitted here so
    // the constructor fills in its defaults.
    val result = BuddyCoupon(
        id = idValue ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        money = moneyValue ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"),
        category = categoryValue ?: throw JsonDataException("Required property 'category' missing at ${reader.path}"),
        categoryDesc = categoryDescValue ?: throw JsonDataException("Required property 'categoryDesc' missing at ${reader.path}"),
        categoryFlag = categoryFlagValue ?: throw JsonDataException("Required property 'categoryFlag' missing at ${reader.path}"),
        name = nameValue ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        usageTip = usageTipValue
        )
    // A supplied value overrides the default. For example, input without "valid_days" keeps
    // result.validDays, while "sent_count": 3 replaces the default sent count with 3.
    return result.copy(
        sentCount = sentCountValue ?: result.sentCount,
        validDays = validDaysValue ?: result.validDays)
  }

  /**
   * A null value throws NullPointerException; the adapter must be wrapped with nullSafe() to write
   * a nullable coupon.
   */
  fun writeBuddyCoupon(writer: JsonWriter, value: BuddyCoupon?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("money")
    doubleAdapter.toJson(writer, value.money)
    writer.name("category")
    intAdapter.toJson(writer, value.category)
    writer.name("category_desc")
    stringAdapter.toJson(writer, value.categoryDesc)
    writer.name("category_flag")
    stringAdapter.toJson(writer, value.categoryFlag)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    // usage_tip goes through the nullable adapter, so a null usageTip is written as a JSON null
    // value instead of failing.
    writer.name("usage_tip")
    nullableStringAdapter.toJson(writer, value.usageTip)
    // sentCount and validDays are always written, even when they hold their defaults.
    writer.name("sent_count")
    intAdapter.toJson(writer, value.sentCount)
    writer.name("valid_days")
    intAdapter.toJson(writer, value.validDays)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("BuddyCoupon").append(')')
  }
}
