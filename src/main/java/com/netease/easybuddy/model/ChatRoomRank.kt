/*
 * Parses a room's rank data with a hand-written adapter that hands the whole JSON object to the
 * RoomRankInfo adapter. The wrapper itself adds no JSON level of its own.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A room's rank lists: the answer's by_day / by_week / total lists are its [info]. */
@JsonClass(generateAdapter = true)
data class ChatRoomRank(val info: RoomRankInfo?)

class ChatRoomRankJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomRank>() {
    private val infoAdapter = moshi.adapter(RoomRankInfo::class.java)

    /**
     * The reader goes straight to the inner adapter, so the rank lists are read at the top level
     * of the object.
     */
    override fun fromJson(reader: JsonReader) = ChatRoomRank(infoAdapter.fromJson(reader))

    override fun toJson(writer: JsonWriter, value: ChatRoomRank?) = infoAdapter.toJson(writer, value?.info)
}
