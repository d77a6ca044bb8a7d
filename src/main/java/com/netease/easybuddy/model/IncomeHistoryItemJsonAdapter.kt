/*
 * Converts JSON objects to and from IncomeHistoryItem values. The adapters for each field type are
 * taken once from the given Moshi instance and reused for every read and write. fromJson matches
 * each key against the options table, stores the value in a local variable, and builds the item
 * only after the whole object has been read. toJson writes the five fields in a fixed order, using
 * the same snake_case keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [IncomeHistoryItem]
 */
public class IncomeHistoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<IncomeHistoryItem>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the branch
   * numbers in fromJson: 0 is money and 4 is comment.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("money", "present_time",
      "deal_type_desc", "id", "comment")

  /**
   * The nonNull wrapper rejects an explicit JSON null for money.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaPrimitiveType).nonNull()

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.javaPrimitiveType).nonNull()

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  /**
   * nullSafe maps JSON null to Kotlin null in both directions; of the five fields, only comment
   * uses it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java).nullSafe()

  /**
   * If a key appears twice, the later value overwrites the earlier one. For example,
   * {"money":1.5,"present_time":10,"deal_type_desc":"x","id":3} gives an item whose comment is
   * null.
   */
  public override fun fromJson(reader: JsonReader): IncomeHistoryItem? {
    var money: Double? = null
    var presentTime: Long? = null
    var dealTypeDesc: String? = null
    var id: Long? = null
    var comment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> money = doubleAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
        1 -> presentTime = longAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'presentTime' was null at ${reader.path}")
        2 -> dealTypeDesc = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'dealTypeDesc' was null at ${reader.path}")
        3 -> id = longAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        // An absent or null comment stays null, and no missing-property check is made for it.
        4 -> comment = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is closed before construction, so a missing required field is only detected once
    // the whole object has been read.
    reader.endObject()
    return IncomeHistoryItem(
        money = money
            ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"),
        presentTime = presentTime
            ?: throw JsonDataException("Required property 'presentTime' missing at ${reader.path}"),
        dealTypeDesc = dealTypeDesc
            ?: throw JsonDataException("Required property 'dealTypeDesc' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        comment = comment
    )
  }

  /**
   * Keys are written in the same order and spelling as the options table, so a value written here
   * can be read back by fromJson.
   */
  public override fun toJson(writer: JsonWriter, value: IncomeHistoryItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("money")
    doubleAdapter.toJson(writer, value.money)
    writer.name("present_time")
    longAdapter.toJson(writer, value.presentTime)
    writer.name("deal_type_desc")
    stringAdapter.toJson(writer, value.dealTypeDesc)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value.comment)
    writer.endObject()
  }

  /**
   * The buffer size is only a capacity hint for the builder.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IncomeHistoryItem").append(')') }
}
