/*
 * Converts a CornerMark to and from a JSON object with the keys text, bg_color and text_color. All
 * three are required and must not be null, and any other key is skipped. The values are gathered
 * in nullable locals while the object is read. The CornerMark is built only after the object is
 * closed, and a missing value at that point throws JsonDataException. toJson writes the same three
 * keys in a fixed order, with both colours written as plain JSON integers.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CornerMarkJsonAdapter(moshi: Moshi) : JsonAdapter<CornerMark>() {

    /**
     * The when branches rely on this order, so "bg_color" must stay at index 1.
     */
    private val options = JsonReader.Options.of("text", "bg_color", "text_color")
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()

    override fun fromJson(reader: JsonReader): CornerMark {
        var text: String? = null
        var bgColor: Int? = null
        var textColor: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched key unconsumed, so skipName has to come
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    text =
                        stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'text' was null at ${reader.path}")
                }
                1 -> {
                    // The Int adapter expects a whole number that fits in Int. A value such as
                    // 3000000000 or 1.5 makes fromJson throw JsonDataException.
                    bgColor =
                        intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bgColor' was null at ${reader.path}")
                }
                2 -> {
                    textColor =
                        intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'textColor' was null at ${reader.path}")
                }

            }
        }
        reader.endObject()
        // The presence checks run after endObject, so the order of keys in the input does not
        // matter.
        return CornerMark(
            text = text ?: throw JsonDataException("Required property 'text' missing at ${reader.path}"),
            bgColor = bgColor ?: throw JsonDataException("Required property 'bgColor' missing at ${reader.path}"),
            textColor = textColor ?: throw JsonDataException("Required property 'textColor' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CornerMark?) {
        // A null value is rejected here. Callers that need nullable output should use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("bg_color")
        intAdapter.toJson(writer, value.bgColor)
        writer.name("text_color")
        intAdapter.toJson(writer, value.textColor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CornerMark)"
}
