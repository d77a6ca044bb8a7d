/*
 * Reads and writes ReceivedGiftList as a JSON object with one "gifts" key that holds an array of
 * ReceivedGift, and hands each element to a list adapter taken from Moshi. fromJson walks the
 * object's names, keeps the list when "gifts" appears, skips any other name, and then requires
 * that the list was seen. toJson always writes "gifts" from the list property.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.ReceivedGift
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReceivedGiftListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReceivedGiftList>() {
    /**
     * Index 0 maps to "gifts"; selectName returns -1 for any name not in this set.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gifts")

    /**
     * nonNull makes a JSON null for "gifts" fail with JsonDataException instead of yielding null.
     */
    private val listOfReceivedGiftAdapter: JsonAdapter<List<ReceivedGift>> =
        moshi.adapter<List<ReceivedGift>>(
            Types.newParameterizedType(List::class.java, ReceivedGift::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): ReceivedGiftList {
        var list: List<ReceivedGift>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = listOfReceivedGiftAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'list' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "gifts" never appeared, list is still null and this throws; a repeated "gifts" key
        // keeps the last value read.
        return ReceivedGiftList(
            list = list ?: throw JsonDataException("Required property 'list' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: ReceivedGiftList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gifts")
        listOfReceivedGiftAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ReceivedGiftList").append(')')
        }
}
