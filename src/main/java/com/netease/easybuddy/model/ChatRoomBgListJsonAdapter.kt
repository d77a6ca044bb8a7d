/*
 * Converts a ChatRoomBgList to and from a JSON object with the keys "current_bg" and "bg_list",
 * handing each value to Moshi adapters for ChatRoomBg and for a List of ChatRoomBg. fromJson
 * accepts the keys in any order, skips unknown keys, and throws JsonDataException when either key
 * is absent or null. toJson always writes both keys in that fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatRoomBgListJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomBgList>() {
    /**
     * The position of each name is the index that selectName returns, so reordering these strings
     * changes which branch below fills which field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_bg", "bg_list")

    /**
     * nonNull() makes a JSON null for these values raise an error instead of yielding null.
     */
    private val chatRoomBgAdapter: JsonAdapter<ChatRoomBg> = moshi.adapter(ChatRoomBg::class.java).nonNull()
    private val listOfChatRoomBgAdapter: JsonAdapter<List<ChatRoomBg>> = moshi.adapter<List<ChatRoomBg>>(Types.newParameterizedType(List::class.java, ChatRoomBg::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): ChatRoomBgList {
        var currentBg: ChatRoomBg? = null
        var bgList: List<ChatRoomBg>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> currentBg = chatRoomBgAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'currentBg' was null at ${reader.path}")
                1 -> bgList = listOfChatRoomBgAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bgList' was null at ${reader.path}")
                -1 -> {
                    // A result of -1 means the name is not in options, so the name and its whole
                    // value (even a nested object or array) are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here, after the object is fully read: for example, {"bg_list":[]}
        // throws for 'currentBg'.
        return ChatRoomBgList(
            currentBg = currentBg ?: throw JsonDataException("Required property 'currentBg' missing at ${reader.path}"),
            bgList = bgList ?: throw JsonDataException("Required property 'bgList' missing at ${reader.path}"),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatRoomBgList?) {
        // This adapter never writes a JSON null for the whole object.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_bg")
        chatRoomBgAdapter.toJson(writer, value.currentBg)
        writer.name("bg_list")
        listOfChatRoomBgAdapter.toJson(writer, value.bgList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatRoomBgList)"
}
