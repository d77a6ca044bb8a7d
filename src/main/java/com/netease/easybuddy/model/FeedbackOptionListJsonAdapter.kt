/*
 * Adapts a FeedbackOptionList whose single property, options, appears in JSON under the key
 * qtypes. Each array element is handed to the FeedbackOption adapter that Moshi supplies for the
 * list type. Reading requires the qtypes array to be present and non-null, and writing emits only
 * that one key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FeedbackOptionListJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackOptionList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qtypes")
    /**
     * If one element fails, for example a FeedbackOption that lacks desc, the exception passes
     * through this list adapter and the whole read stops.
     */
    private val listOfFeedbackOptionAdapter: JsonAdapter<List<FeedbackOption>> =
    moshi.adapter<List<FeedbackOption>>(Types.newParameterizedType(List::class.java,
    FeedbackOption::class.java)).nonNull()

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FeedbackOptionList").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedbackOptionList {
        // This stays null until qtypes is seen, so the empty object {} reaches the
        // missing-property error below, while an empty array [] is accepted as an empty list.
        var _options: List<FeedbackOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _options = listOfFeedbackOptionAdapter.fromJson(reader) ?:
                throw JsonDataException("Non-null value 'options_' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeedbackOptionList(
            options = _options ?: throw JsonDataException("Required property 'options_' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedbackOptionList?) {
        if (value == null) {
            // Null input is rejected here, as in the element adapter; a nullSafe() wrapper is
            // needed to write a null list.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qtypes")
        listOfFeedbackOptionAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
