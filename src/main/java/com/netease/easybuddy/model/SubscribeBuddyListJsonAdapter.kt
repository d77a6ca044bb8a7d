/*
 * Converts a SubscribeBuddyList to and from a JSON object whose only recognised key, buddy_list,
 * holds an array. Each array element is converted by whatever adapter the supplied Moshi instance
 * returns for SubscribeBuddy. Parsing fails when the key is missing or null, and writing fails on
 * a null value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SubscribeBuddyListJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeBuddyList>() {

    private val options = JsonReader.Options.of("buddy_list")

    /**
     * Types.newParameterizedType carries the element type that List::class.java alone would lose,
     * so Moshi can find the element adapter. nonNull() turns a JSON null array into
     * JsonDataException.
     */
    private val listOfSubscribeBuddyAdapter = moshi.adapter<List<SubscribeBuddy>>(
        Types.newParameterizedType(List::class.java, SubscribeBuddy::class.java)
    ).nonNull()

    override fun fromJson(reader: JsonReader): SubscribeBuddyList {
        return parseBuddyList(reader)
    }

    override fun toJson(writer: JsonWriter, value: SubscribeBuddyList?) {
        writeBuddyList(writer, value)
    }

    /**
     * Unknown keys are skipped. An empty array [] gives an empty list and is accepted, and only an
     * absent key throws.
     */
    private fun parseBuddyList(reader: JsonReader): SubscribeBuddyList {
        var buddyList: List<SubscribeBuddy>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buddyList = listOfSubscribeBuddyAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'buddyList' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SubscribeBuddyList(
            buddyList ?: throw JsonDataException("Required property 'buddyList' missing at ${reader.path}")
        )
    }

    /**
     * A null value throws NullPointerException, and callers must use nullSafe() to allow it.
     */
    private fun writeBuddyList(writer: JsonWriter, value: SubscribeBuddyList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buddy_list")
        listOfSubscribeBuddyAdapter.toJson(writer, value.buddyList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeBuddyList)"
}
