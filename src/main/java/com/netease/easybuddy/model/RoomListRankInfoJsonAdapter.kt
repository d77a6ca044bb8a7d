/*
 * Maps RoomListRankInfo to a JSON object in which the key "recv" holds charmList and the key
 * "give" holds contributionList, so the Kotlin property names differ from the wire names. One
 * shared list adapter handles both arrays, and each RoomListRankUser element goes through whatever
 * adapter Moshi supplies for that type. Reading accepts the two keys in any order, skips unknown
 * ones and requires both. Writing emits "recv" before "give".
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RoomListRankInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RoomListRankInfo>() {
    /**
     * Index 0 is "recv" and 1 is "give", and the when branches in readRoomListRankInfo depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recv", "give")
    /**
     * One adapter serves both fields because they share the element type. nonNull() rejects a JSON
     * null array.
     */
    private val listOfRoomListRankUserAdapter = moshi.adapter<List<RoomListRankUser>>(
        Types.newParameterizedType(
            List::class.java, RoomListRankUser::class.java
        )
    ).nonNull()

    override fun toJson(writer: JsonWriter, value: RoomListRankInfo?) {
        writeRoomListRankInfo(writer, value)
    }

    override fun fromJson(reader: JsonReader): RoomListRankInfo {
        return readRoomListRankInfo(reader)
    }

    fun readRoomListRankInfo(reader: JsonReader): RoomListRankInfo {
        var charmList: List<RoomListRankUser>? = null
        var contributionList: List<RoomListRankUser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "recv" key overwrites the list read earlier.
                0 -> charmList =
                    listOfRoomListRankUserAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'charmList' was null at " + reader.path
                    )
                1 -> contributionList =
                    listOfRoomListRankUserAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'contributionList' was null at " + reader.path
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped whole, including nested arrays or objects, so an
                    // unknown key cannot shift the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked on its own, so {"recv":[]} fails and names contributionList, while
        // {"recv":[],"give":[]} builds an object with two empty lists.
        return RoomListRankInfo(charmList = charmList
            ?: throw JsonDataException("Required property 'charmList' missing at " + reader.path),
            contributionList = contributionList
                ?: throw JsonDataException("Required property 'contributionList' missing at " + reader.path))
    }

    fun writeRoomListRankInfo(writer: JsonWriter, value: RoomListRankInfo?) {
        if (value == null) {
            // Only non-null values can be written, and callers wanting null output must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in " + ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recv")
        // These wire names are written by hand, so renaming a key means changing both this method
        // and the options list.
        listOfRoomListRankUserAdapter.toJson(writer, value.charmList)
        writer.name("give")
        listOfRoomListRankUserAdapter.toJson(writer, value.contributionList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "RoomListRankInfo" + ")"
    }
}
