/*
 * Converts WalletDetail to and from a JSON object holding a required history_list array and an
 * optional cursor string. The list adapter rejects nulls, while the string adapter is wrapped with
 * nullSafe, so a null cursor passes through in both directions. fromJson gathers both keys in any
 * order, ignores others, and fails only when history_list is absent or null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class WalletDetailJsonAdapter(moshi: Moshi) : JsonAdapter<WalletDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "history_list",
        "cursor"
    )

    private val listOfWalletHistoryItemAdapter: JsonAdapter<List<WalletHistoryItem>> =
        moshi.adapter<List<WalletHistoryItem>>(Types.newParameterizedType(List::class.java,
        WalletHistoryItem::class.java)
    ).nonNull()

    /**
     * nullSafe() lets this adapter read JSON null as Kotlin null and write a null cursor without
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java
    ).nullSafe()

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WalletDetail").append(')') }

    override fun fromJson(reader: JsonReader): WalletDetail {
        var historyList: List<WalletHistoryItem>? = null
        // Unlike historyList, an absent cursor is not an error: it simply stays null and is passed
        // to the constructor as-is.
        var cursor: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value_ = listOfWalletHistoryItemAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException("Non-null value 'historyList' was null at ${reader.path}")
                    } else {
                        historyList = value_
                    }
                }
                1 -> {
                    // No null check is needed because cursor is nullable;
                    // {"history_list":[],"cursor":null} gives a WalletDetail with an empty list
                    // and a null cursor.
                    val value_ = nullableStringAdapter.fromJson(reader)
                    cursor = value_
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // historyList must be present, so {"cursor":"abc"} throws "Required property 'historyList'
        // missing" after the whole object has been consumed.
        return WalletDetail(historyList ?: throw JsonDataException(
        "Required property 'historyList' missing at ${reader.path}"), cursor)
    }

    override fun toJson(writer: JsonWriter, value_: WalletDetail?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("history_list")
        listOfWalletHistoryItemAdapter.toJson(writer, value_.historyList)
        writer.name("cursor")
        // With a null cursor this writes a JSON null; unless the writer has serializeNulls
        // enabled, Moshi's JsonWriter then drops the "cursor" name too, so the key is omitted.
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.endObject()
    }
}
