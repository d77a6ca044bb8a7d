/*
 * Converts WalletHistoryItem values to and from JSON objects with the keys id, money, present_time
 * and deal_type_desc, mapping the last two to presentTime and dealTypeDesc. fromJson and toJson
 * only delegate to readItem and writeItem, which share the option table and three non-null
 * adapters built once from the given Moshi. Reading collects each field into a nullable local and
 * builds the item only after the whole object is consumed, so all four keys must appear with
 * non-null values.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for WalletHistoryItem class.
 */
class WalletHistoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<WalletHistoryItem>() {
    override fun toString(): String = "GeneratedJsonAdapter(WalletHistoryItem)"

    /**
     * selectName returns the position of a name in this list, so the when branches in readItem
     * must keep the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "money", "present_time", "deal_type_desc")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun toJson(writer: JsonWriter, value_: WalletHistoryItem?) {
        writeItem(writer, value_)
    }

    override fun fromJson(reader: JsonReader): WalletHistoryItem {
        return readItem(reader)
    }

    fun readItem(reader: JsonReader): WalletHistoryItem {
        var id: Long? = null
        var money: Double? = null
        var presentTime: Long? = null
        var dealTypeDesc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last one wins; for example
                // {"id":1,"id":2} yields id 2.
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    money = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
                }
                2 -> {
                    presentTime = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'presentTime' was null at ${reader.path}")
                }
                3 -> {
                    dealTypeDesc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'dealTypeDesc' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // The missing-key checks run after endObject, so the error path points past the object,
        // and the messages use Kotlin names such as presentTime rather than present_time.
        return WalletHistoryItem(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            money = money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"),
            presentTime = presentTime ?: throw JsonDataException("Required property 'presentTime' missing at ${reader.path}"),
            dealTypeDesc = dealTypeDesc ?: throw JsonDataException("Required property 'dealTypeDesc' missing at ${reader.path}")
        )
    }

    fun writeItem(writer: JsonWriter, item: WalletHistoryItem?) {
        // The signature accepts null, but this adapter refuses it; callers that need null output
        // must wrap it with nullSafe().
        if (item == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, item.id)
        writer.name("money")
        doubleAdapter.toJson(writer, item.money)
        writer.name("present_time")
        longAdapter.toJson(writer, item.presentTime)
        writer.name("deal_type_desc")
        stringAdapter.toJson(writer, item.dealTypeDesc)
        writer.endObject()
    }
}
