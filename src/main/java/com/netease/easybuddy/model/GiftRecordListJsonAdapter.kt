/*
 * Reads and writes a GiftRecordList as a JSON object holding an optional cursor string and a
 * required gift_records array. Each array element is handled by whatever adapter the supplied
 * Moshi instance provides for GiftRecord, so errors in an element come from that adapter. Unknown
 * keys are skipped.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GiftRecordListJsonAdapter(moshi: Moshi) : JsonAdapter<GiftRecordList>() {
    private val options = JsonReader.Options.of("cursor", "gift_records")
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for a List<GiftRecord>
     * adapter; nonNull makes a JSON null for gift_records an error.
     */
    private val listOfGiftRecordAdapter = moshi
        .adapter<List<GiftRecord>>(Types.newParameterizedType(MutableList::class.java, GiftRecord::class.java)).nonNull()
    override fun toJson(writer: JsonWriter, value: GiftRecordList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("gift_records")
        listOfGiftRecordAdapter.toJson(writer, value.records)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GiftRecordList {
        reader.beginObject()
        var cursor: String? = null
        var records: List<GiftRecord>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // cursor may be absent or null, and it stays null in both cases. A missing
                // gift_records array, by contrast, fails when the object is built below.
                0 -> cursor = nullableStringAdapter.fromJson(reader)
                1 -> records = listOfGiftRecordAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'records' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GiftRecordList(
            cursor = cursor,
            records = records
                ?: throw JsonDataException("Required property 'records' missing at ${reader.path}")
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GiftRecordList)"
    }
}
