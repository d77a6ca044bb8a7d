/*
 * Reads and writes FollowUnSeen as a JSON object holding a single integer count, using Moshi's
 * streaming API. fromJson ignores any other keys and fails when count is missing or null. toJson
 * writes count back under the same name.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FollowUnSeenJsonAdapter(moshi: Moshi) : JsonAdapter<FollowUnSeen>() {

    private val options: JsonReader.Options = JsonReader.Options.of("count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    override fun fromJson(reader: JsonReader): FollowUnSeen {
        // Stays null unless a count key is read; if count appears twice, the second value wins.
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'count' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any other key, such as total, is skipped along with its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop never runs, so count is still null and this throws a JsonDataException.
        return FollowUnSeen(
            count = count ?: throw JsonDataException("Required property 'count' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FollowUnSeen?) {
        // Null input throws; use nullSafe for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FollowUnSeen)"
}
