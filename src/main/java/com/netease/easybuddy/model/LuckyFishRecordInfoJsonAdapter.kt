/*
 * Reads and writes LuckyFishRecordInfo as a JSON object with one required "records" array, passing
 * each element to Moshi's adapter for LuckyFishRecord. fromJson ignores any other key and throws
 * JsonDataException if records is missing or null. toJson writes only records and rejects a null
 * root.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LuckyFishRecordInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LuckyFishRecordInfo>() {

    /**
     * With a single option, selectName returns 0 for "records" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("records")

    private val listOfLuckyFishRecordAdapter: JsonAdapter<List<LuckyFishRecord>> =
        moshi.adapter<List<LuckyFishRecord>>(Types.newParameterizedType(List::class.java, LuckyFishRecord::class.java))
            .nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(LuckyFishRecordInfo)"

    override fun fromJson(reader: JsonReader): LuckyFishRecordInfo {
        reader.beginObject()
        var records: List<LuckyFishRecord>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> records =
                    listOfLuckyFishRecordAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'records' was null at ${reader.path}"
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key's value is dropped whatever its shape, so extra fields in
                    // the payload are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the loop never saw records, as with the input {}, the local is still null and this
        // throws rather than producing an empty list.
        return LuckyFishRecordInfo(
            records = records ?: throw JsonDataException(
                "Required property 'records' missing at ${reader.path}"
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: LuckyFishRecordInfo?
    ) {
        // A null root throws; wrap the adapter with nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("records")
        listOfLuckyFishRecordAdapter.toJson(writer, value.records)
        writer.endObject()
    }
}
