/*
 * Converts WalletIncomeInfo to and from a JSON object that holds a single accounts list. fromJson
 * and toJson delegate to readInfo and writeInfo, which share one option table and one list adapter
 * built once from the given Moshi.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for WalletIncomeInfo class.
 */
class WalletIncomeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WalletIncomeInfo>() {
    override fun toString(): String = "GeneratedJsonAdapter(WalletIncomeInfo)"

    /**
     * With only one name, selectName returns 0 for accounts and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accounts")

    private val listOfIncomeAccountAdapter: JsonAdapter<List<IncomeAccount>> = moshi
        .adapter<List<IncomeAccount>>(Types.newParameterizedType(List::class.java, IncomeAccount::class.java)).nonNull()

    override fun toJson(writer: JsonWriter, value_: WalletIncomeInfo?) {
        writeInfo(writer, value_)
    }

    override fun fromJson(reader: JsonReader): WalletIncomeInfo {
        return readInfo(reader)
    }

    fun readInfo(reader: JsonReader): WalletIncomeInfo {
        var accounts: List<IncomeAccount>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Other keys are skipped, and a repeated accounts key replaces the earlier list.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accounts = listOfIncomeAccountAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'accounts' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // An object without accounts, such as {}, fails here after the object is consumed, whereas
        // an empty array gives an empty list.
        return WalletIncomeInfo(
            accounts = accounts
                ?: throw JsonDataException("Required property 'accounts' missing at ${reader.path}")
        )
    }

    fun writeInfo(writer: JsonWriter, info: WalletIncomeInfo?) {
        // Null input is refused; wrap the adapter with nullSafe() to write a JSON null instead.
        if (info == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accounts")
        listOfIncomeAccountAdapter.toJson(writer, info.accounts)
        writer.endObject()
    }
}
