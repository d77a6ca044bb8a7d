/*
 * Converts BuddyIdList to and from a JSON object with one key, buddy_id_list, whose value is a
 * list of integers. Reading walks the object's names, hands the matching value to a list adapter
 * built from the Moshi instance at construction, and skips every other key. Writing emits that
 * same single key, so output reads back through this adapter.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BuddyIdListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuddyIdList>() {
    /**
     * selectName returns index 0 for buddy_id_list and -1 for any other key; fromJson branches on
     * these numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buddy_id_list")

    /**
     * javaObjectType asks for boxed Integer elements, because a List cannot hold primitives.
     * nonNull makes a JSON null in place of the list a read error.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).nonNull()

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter")
        append('(')
        append("BuddyIdList")
        append(')')
    }

    override fun fromJson(reader: JsonReader): BuddyIdList {
        var list: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = listOfIntAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'list' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, list is still null and building fails here. If the key
        // repeats, the last value read wins.
        return BuddyIdList(
            list = list ?: throw JsonDataException("Required property 'list' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: BuddyIdList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buddy_id_list")
        listOfIntAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
