/*
 * Converts a SubscribeList to and from a JSON object whose only recognised key, user_list, holds
 * an array of SubscribeUser. Each element is converted by the adapter the supplied Moshi instance
 * provides for SubscribeUser. Reading requires the key to be present and non-null, and writing
 * always emits it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SubscribeListJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeList>() {

    private val options = JsonReader.Options.of("user_list")

    /**
     * The parameterized List<SubscribeUser> type lets Moshi resolve the element adapter. nonNull()
     * makes "user_list": null fail with JsonDataException.
     */
    private val listOfSubscribeUserAdapter = moshi.adapter<List<SubscribeUser>>(
        Types.newParameterizedType(List::class.java, SubscribeUser::class.java)
    ).nonNull()

    override fun fromJson(reader: JsonReader): SubscribeList {
        return parseList(reader)
    }

    override fun toJson(writer: JsonWriter, value: SubscribeList?) {
        writeList(writer, value)
    }

    /**
     * Keys other than user_list are skipped with their values. An empty array yields an empty
     * list, but a missing key throws after the object is closed.
     */
    private fun parseList(reader: JsonReader): SubscribeList {
        var userList: List<SubscribeUser>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userList = listOfSubscribeUserAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userList' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SubscribeList(
            userList ?: throw JsonDataException("Required property 'userList' missing at ${reader.path}")
        )
    }

    /**
     * A null value throws NullPointerException, and callers need nullSafe() to write null.
     */
    private fun writeList(writer: JsonWriter, value: SubscribeList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_list")
        listOfSubscribeUserAdapter.toJson(writer, value.userList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeList)"
}
