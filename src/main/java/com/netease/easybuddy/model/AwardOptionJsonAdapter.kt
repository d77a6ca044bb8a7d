/*
 * Converts AwardOption objects to and from JSON objects with three keys, all of them required.
 * fromJson reads the keys into locals in any order and skips unknown ones, then checks that all
 * three were present. toJson writes them back in the order amount, cover, id.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AwardOptionJsonAdapter(moshi: Moshi) : JsonAdapter<AwardOption>() {

    /**
     * Index 0 is amount, 1 is cover and 2 is id, and the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "cover", "id")
    /**
     * One Int adapter serves both amount and id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): AwardOption {
        var amount: Int? = null
        var cover: String? = null
        var id: Int? = null

        reader.beginObject()
        // Input keys may come in any order, so {"id":3,"amount":10,"cover":"x"} fills the same
        // locals; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'amount' was null at ${reader.path}")
                1 -> cover = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                2 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the skipped key's value, including a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here after the object is read, so {"amount":5,"id":2} throws
        // "Required property 'cover' missing".
        return AwardOption(
            amount = amount ?: throw JsonDataException("Required property 'amount' missing at ${reader.path}"),
            cover = cover ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: AwardOption?) {
        if (value == null) {
            // Null is rejected, and wrapping with nullSafe() allows it.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        intAdapter.toJson(writer, value.amount)
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AwardOption)"
}
