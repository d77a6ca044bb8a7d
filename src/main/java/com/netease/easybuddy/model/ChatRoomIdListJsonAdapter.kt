/*
 * Converts a ChatRoomIdList to and from a JSON object with the keys "room_id_list" and
 * "rank_info". fromJson collects both values into locals and builds the result only after
 * endObject, so the required list is checked once every key has been seen; toJson writes both keys
 * through the same two delegate adapters.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatRoomIdListJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomIdList>() {

  /**
   * Index 0 is "room_id_list" and index 1 is "rank_info", matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("room_id_list", "rank_info")

  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter<List<Int>>(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType)).nonNull()

  /**
   * nullSafe lets a JSON null for "rank_info" read back as a null rankInfo.
   */
  private val nullableRoomListRankInfoAdapter: JsonAdapter<RoomListRankInfo?> =
      moshi.adapter<RoomListRankInfo>(RoomListRankInfo::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): ChatRoomIdList? {
    var idList: List<Int>? = null
    var rankInfo: RoomListRankInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> idList = listOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'idList' was null at ${reader.path}")
        1 -> rankInfo = nullableRoomListRankInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped whole, even a nested object or array, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "room_id_list" fails here, while a missing "rank_info" just leaves rankInfo null;
    // for example, {"room_id_list":[]} gives an empty list and no rank info.
    return ChatRoomIdList(
        idList = idList ?: throw JsonDataException("Required property 'idList' missing at ${reader.path}"),
        rankInfo = rankInfo
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatRoomIdList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("room_id_list")
    listOfIntAdapter.toJson(writer, value.idList)
    writer.name("rank_info")
    nullableRoomListRankInfoAdapter.toJson(writer, value.rankInfo)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChatRoomIdList)"
}
