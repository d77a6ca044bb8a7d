/*
 * Converts BankList to and from JSON for Moshi, where the JSON key "bank_list" holds the items
 * property. The list itself is read and written by a Moshi adapter for List<BankInfo>, which uses
 * whatever adapter the Moshi instance supplies for BankInfo for each element.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BankListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BankList>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "bank_list",
  )

  /**
   * Built from a parameterized List<BankInfo> type so Moshi can resolve the element adapter;
   * nonNull means a JSON null for bank_list is rejected instead of being read.
   */
  private val listOfBankInfoAdapter: JsonAdapter<List<BankInfo>> =
      moshi.adapter<List<BankInfo>>(Types.newParameterizedType(List::class.java,
      BankInfo::class.java)).nonNull()

  public override fun fromJson(reader: JsonReader): BankList {
    return reader.readBankList()
  }

  public override fun toJson(writer: JsonWriter, value: BankList?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.writeBankList(value)
  }

  private fun JsonReader.readBankList(): BankList {
    var items_: List<BankInfo>? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> items_ = listOfBankInfoAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'items' was null at ${getPath()}")
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // An object without bank_list fails here instead of yielding an empty list, while an empty
    // JSON array is accepted as an empty items list.
    val result = BankList(
        items = items_ ?: throw JsonDataException("Required property 'items' missing at ${getPath()}")
    )
    return result
  }

  private fun JsonWriter.writeBankList(value_: BankList) {
    beginObject()
    name("bank_list")
    listOfBankInfoAdapter.toJson(this, value_.items)
    endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter").append('(').append("BankList").append(')') }
}
