/*
 * Converts ChatRoomNotifyMsg to and from a JSON object with one int key, type. fromJson walks
 * every name and skips unknown keys along with their values. If type appears twice, the later
 * value wins. After the closing brace it throws JsonDataException when type never appeared, and a
 * JSON null for type also throws. toJson writes the single key and throws if the message itself is
 * null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatRoomNotifyMsgJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomNotifyMsg>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(ChatRoomNotifyMsg)"

  override fun fromJson(reader: JsonReader): ChatRoomNotifyMsg {
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":3,"x":1} yields type 3 and ignores x, while {} throws the missing-property
    // error.
    return ChatRoomNotifyMsg(
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatRoomNotifyMsg?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
