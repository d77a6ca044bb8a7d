/*
 * Converts BankInfo to and from JSON for Moshi, mapping the JSON key "bank_name" to the name
 * property while code and icon keep their own names. Reading collects fields into nullable locals
 * and checks the required ones after the object ends; writing emits all three keys in that same
 * order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BankInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BankInfo>() {
  /**
   * selectName gives each key's index here: 0 fills name, 1 fills code, 2 fills icon, and -1 marks
   * a key not in this list, which is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "bank_name",
      "code",
      "icon",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java).nullSafe()

  public override fun fromJson(reader: JsonReader): BankInfo {
    return reader.readBankInfo()
  }

  public override fun toJson(writer: JsonWriter, value: BankInfo?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.writeBankInfo(value)
  }

  private fun JsonReader.readBankInfo(): BankInfo {
    var name_: String? = null
    var code_: String? = null
    var icon_: String? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> name_ = stringAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'name' was null at ${getPath()}")
        1 -> code_ = stringAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'code' was null at ${getPath()}")
        // icon is optional: a JSON null and a missing key both leave it null.
        2 -> icon_ = nullableStringAdapter.fromJson(this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // name and code must both have been read with non-null values, or a JsonDataException names
    // the missing property and the reader's path.
    val result = BankInfo(
        name = name_ ?: throw JsonDataException("Required property 'name' missing at ${getPath()}"),
        code = code_ ?: throw JsonDataException("Required property 'code' missing at ${getPath()}"),
        icon = icon_
    )
    return result
  }

  private fun JsonWriter.writeBankInfo(value_: BankInfo) {
    beginObject()
    name("bank_name")
    stringAdapter.toJson(this, value_.name)
    name("code")
    stringAdapter.toJson(this, value_.code)
    name("icon")
    nullableStringAdapter.toJson(this, value_.icon)
    endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("BankInfo").append(')') }
}
