/*
 * Reads and writes a FeedbackOption as a JSON object with an integer id and a string desc, both
 * required and non-null. fromJson accepts the two keys in any order and skips any others, and it
 * throws JsonDataException if either key is absent. toJson always writes both keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackOptionJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackOption>() {
    /**
     * Index 0 is id and index 1 is desc; the when in fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "desc")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FeedbackOption").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedbackOption {
        var _id: Int? = null
        var _desc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A fractional id, or one outside Int range such as 3000000000, fails in the
                // reader; if the key repeats, the last value is kept.
                0 -> _id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'id' was null at ${reader.path}")
                1 -> _desc = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'desc' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For the input {"desc":"x"}, id is still null here, so the constructor call throws and no
        // object is created.
        return FeedbackOption(
            id = _id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            desc = _desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedbackOption?) {
        if (value == null) {
            // Null input is rejected; wrap this adapter with nullSafe() when a null option must be
            // written.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.endObject()
    }
}
