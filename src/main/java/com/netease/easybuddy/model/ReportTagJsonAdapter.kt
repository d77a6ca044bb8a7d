/*
 * Converts ReportTag objects to and from JSON objects with Moshi, reading and writing an Int id
 * and a String title. fromJson reads each known key with its adapter, skips unknown ones, and
 * throws if id or title is absent or null. toJson writes both keys in order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReportTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReportTag>() {
    /**
     * selectName returns 0 for id and 1 for title, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): ReportTag {
        var id: Int? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"id":3,"title":"x","extra":[1,2]} the extra key returns -1 and its array is
            // skipped whole.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties are required; a missing one is reported only after the closing brace is
        // consumed.
        return ReportTag(
                id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}")
        )
    }

    /**
     * Writing requires a non-null ReportTag.
     */
    override fun toJson(writer: JsonWriter, value: ReportTag?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReportTag)"
    }
}
