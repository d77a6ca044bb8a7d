/*
 * Converts a ChatRoomCateList to and from a JSON object whose single key "cate_list" holds an
 * array. Each element is handed to the adapter that the given Moshi instance resolves for
 * ChatRoomCate. The key must be present and non-null or JsonDataException is thrown. Other keys
 * are skipped, and toJson writes only "cate_list".
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatRoomCateListJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomCateList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cate_list")

    /**
     * The element type is built with Types.newParameterizedType, because List<ChatRoomCate> cannot
     * be expressed as a plain class literal.
     */
    private val listOfChatRoomCateAdapter: JsonAdapter<List<ChatRoomCate>> = moshi.adapter<List<ChatRoomCate>>(Types.newParameterizedType(List::class.java, ChatRoomCate::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): ChatRoomCateList {
        var cateList: List<ChatRoomCate>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list.
                0 -> cateList = listOfChatRoomCateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cateList' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} or {"other":1} throws for 'cateList' once the object is closed.
        return ChatRoomCateList(
            cateList = cateList ?: throw JsonDataException("Required property 'cateList' missing at ${reader.path}"),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatRoomCateList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cate_list")
        listOfChatRoomCateAdapter.toJson(writer, value.cateList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatRoomCateList)"
}
