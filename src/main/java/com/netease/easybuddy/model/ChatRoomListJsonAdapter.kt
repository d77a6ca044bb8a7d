/*
 * Converts a ChatRoomList to and from a JSON object whose only recognized key is "room_list",
 * holding an array of ChatRoom objects. Each element is handled by the adapter the Moshi instance
 * supplies for ChatRoom, looked up through a parameterized List type.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatRoomListJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomList>() {

  private val options: JsonReader.Options = JsonReader.Options.of("room_list")

  /**
   * nonNull makes a JSON null for "room_list" fail rather than produce a null list.
   */
  private val listOfChatRoomAdapter: JsonAdapter<List<ChatRoom>> =
      moshi.adapter<List<ChatRoom>>(Types.newParameterizedType(List::class.java, ChatRoom::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): ChatRoomList? {
    var roomList: List<ChatRoom>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> roomList =
            listOfChatRoomAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'roomList' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "room_list" fails here, while {"room_list":[]} gives an empty list; any
    // other keys were already skipped by the -1 branch.
    return ChatRoomList(
        roomList = roomList ?: throw JsonDataException("Required property 'roomList' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatRoomList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("room_list")
    listOfChatRoomAdapter.toJson(writer, value.roomList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChatRoomList)"
}
