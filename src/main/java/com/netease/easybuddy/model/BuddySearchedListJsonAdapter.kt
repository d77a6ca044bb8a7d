/*
 * Converts BuddySearchedList to and from a JSON object whose single key, user_list, holds an array
 * of BuddySearched entries. The list adapter is obtained from Moshi through a parameterized List
 * type, so each element is handled by whatever adapter Moshi resolves for BuddySearched.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class BuddySearchedListJsonAdapter(moshi: Moshi) : JsonAdapter<BuddySearchedList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_list")

    /**
     * nonNull turns a JSON null under user_list into an error instead of a null list.
     */
    private val listOfBuddySearchedAdapter: JsonAdapter<List<BuddySearched>> =
        moshi.adapter<List<BuddySearched>>(Types.newParameterizedType(List::class.java,
        BuddySearched::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): BuddySearchedList {
        return reader.run {
            var list: List<BuddySearched>? = null

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        list = listOfBuddySearchedAdapter.fromJson(this) ?: throw
                        JsonDataException("Non-null value 'list' was null at $path")
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Any key other than user_list is consumed along with its value and then
                        // discarded.
                        skipValue()
                    }
                }
            }
            endObject()
            // An object without user_list fails here, while an empty array is accepted and gives
            // an empty list; the error messages use the property name list, not the JSON key.
            BuddySearchedList(
                list = list ?: throw JsonDataException("Required property 'list' missing at $path")
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BuddySearchedList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_list")
        listOfBuddySearchedAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BuddySearchedList"})"
}
