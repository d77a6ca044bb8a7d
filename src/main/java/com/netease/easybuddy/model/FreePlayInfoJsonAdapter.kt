/*
 * Converts FreePlayInfo to and from a JSON object with the keys "status" (an int) and
 * "is_subscribed" (a boolean). Reading collects both values in any order, skips unknown keys, and
 * requires both to be present and non-null. Writing always emits both keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FreePlayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FreePlayInfo>() {
    /**
     * Index 0 is status and index 1 is is_subscribed. These match the when branches in
     * readFreePlayInfo, so the two must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "is_subscribed")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java).nonNull()

    override fun fromJson(reader: JsonReader): FreePlayInfo = reader.readFreePlayInfo()

    override fun toJson(writer: JsonWriter, value: FreePlayInfo?) =
        writer.writeFreePlayInfo(value)

    private fun JsonReader.readFreePlayInfo(): FreePlayInfo {
        var status: Int? = null
        var isSubscribed: Boolean? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> status = intAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'status' was null at $path")
                // A JSON null here is rejected rather than defaulting to false.
                1 -> isSubscribed = booleanAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'isSubscribed' was null at $path")
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // Both nullable locals are checked only after the whole object is read. If both keys are
        // missing, the error names status because it is checked first.
        return FreePlayInfo(
            status = status ?: throw JsonDataException("Required property 'status' missing at $path"),
            isSubscribed = isSubscribed ?: throw JsonDataException("Required property 'isSubscribed' missing at $path")
        )
    }

    private fun JsonWriter.writeFreePlayInfo(value: FreePlayInfo?) {
        // Null values are rejected; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("status")
        intAdapter.toJson(this, value.status)
        name("is_subscribed")
        booleanAdapter.toJson(this, value.isSubscribed)
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FreePlayInfo)"
}
