/*
 * Converts BagInfo to and from a JSON object whose only known key, "item_list", holds the BagItem
 * entries that become the items property. Element conversion is handed to the list adapter Moshi
 * resolves for BagItem, and any other key is skipped.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BagInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BagInfo>() {

    /**
     * The JSON name differs from the Kotlin property, so "item_list" is read and written while
     * error messages name 'items'.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_list")
    private val listOfBagItemAdapter: JsonAdapter<List<BagItem>> =
        moshi.adapter<List<BagItem>>(Types.newParameterizedType(List::class.java, BagItem::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): BagInfo {
        var list: List<BagItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The delegate parses the whole list, and a JSON null here ends parsing with
                // JsonDataException.
                0 -> list = listOfBagItemAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "item_list", such as {}, throws the missing-property error here.
        return BagInfo(items = list ?: throw JsonDataException("Required property 'items' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: BagInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_list")
        // Written back under "item_list", the same key fromJson reads.
        listOfBagItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BagInfo)"
}
