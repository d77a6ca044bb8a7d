/*
 * Converts WalletIncomeDetail to and from a JSON object whose history_list key maps to historyList
 * and whose cursor key maps to cursor. fromJson and toJson delegate to readDetail and writeDetail,
 * which share the option table and two adapters built once from the given Moshi. history_list is
 * required and must not be null, while cursor may be absent or null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for WalletIncomeDetail class.
 */
class WalletIncomeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<WalletIncomeDetail>() {
    override fun toString(): String = "GeneratedJsonAdapter(WalletIncomeDetail)"

    private val options: JsonReader.Options = JsonReader.Options.of("history_list", "cursor")

    /**
     * Each list element is parsed by the adapter Moshi resolves for IncomeHistoryItem, and nonNull
     * rejects a JSON null for the whole list.
     */
    private val listOfIncomeHistoryItemAdapter: JsonAdapter<List<IncomeHistoryItem>> = moshi
        .adapter<List<IncomeHistoryItem>>(Types.newParameterizedType(List::class.java, IncomeHistoryItem::class.java)).nonNull()

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    override fun toJson(writer: JsonWriter, value_: WalletIncomeDetail?) {
        writeDetail(writer, value_)
    }

    override fun fromJson(reader: JsonReader): WalletIncomeDetail {
        return readDetail(reader)
    }

    fun readDetail(reader: JsonReader): WalletIncomeDetail {
        var incomes: List<IncomeHistoryItem>? = null
        var cursor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    incomes = listOfIncomeHistoryItemAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'historyList' was null at ${reader.path}")
                }
                1 -> {
                    // An absent cursor and a null cursor both end as null, so the result cannot
                    // tell them apart.
                    cursor = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Only historyList is checked here; for example {"cursor":"x"} throws, while
        // {"history_list":[]} gives an empty list and a null cursor.
        return WalletIncomeDetail(
            historyList = incomes
                ?: throw JsonDataException("Required property 'historyList' missing at ${reader.path}"),
            cursor = cursor
        )
    }

    fun writeDetail(writer: JsonWriter, detail: WalletIncomeDetail?) {
        if (detail == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("history_list")
        listOfIncomeHistoryItemAdapter.toJson(writer, detail.historyList)
        writer.name("cursor")
        // A null cursor goes out as a JSON null, which Moshi's writer drops along with the name
        // unless null serialization is enabled.
        nullableStringAdapter.toJson(writer, detail.cursor)
        writer.endObject()
    }
}
