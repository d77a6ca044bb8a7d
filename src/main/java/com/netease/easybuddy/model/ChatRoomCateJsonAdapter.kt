/*
 * Converts a ChatRoomCate to and from a JSON object with the keys "cate", "cate_name" and
 * "isSelected". "cate" and "cate_name" are required, while "isSelected" is optional. When
 * "isSelected" is absent, fromJson keeps the value that the ChatRoomCate constructor gives it.
 * Unknown keys are skipped. An explicit JSON null for any known key throws JsonDataException.
 * toJson always writes all three keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatRoomCateJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomCate>() {
    /**
     * Indexes 0, 1 and 2 line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cate", "cate_name", "isSelected")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    override fun fromJson(reader: JsonReader): ChatRoomCate {
        var cate: Int? = null
        var cateName: String? = null
        // This stays null unless the key is present, which is how the copy step below tells
        // whether JSON supplied it.
        var isSelected: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cate = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cate' was null at ${reader.path}")
                1 -> cateName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cateName' was null at ${reader.path}")
                2 -> isSelected = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isSelected' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the required fields are passed, so isSelected takes whatever default ChatRoomCate
        // declares.
        val result = ChatRoomCate(
            cate = cate ?: throw JsonDataException("Required property 'cate' missing at ${reader.path}"),
            cateName = cateName ?: throw JsonDataException("Required property 'cateName' missing at ${reader.path}"),
        )
        // For example, {"cate":3,"cate_name":"a"} keeps the default, while adding
        // "isSelected":true yields true.
        return result.copy(
            isSelected = isSelected ?: result.isSelected,
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatRoomCate?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cate")
        intAdapter.toJson(writer, value.cate)
        writer.name("cate_name")
        stringAdapter.toJson(writer, value.cateName)
        // The key is camelCase, unlike the other two keys, and fromJson matches it the same way.
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatRoomCate)"
}
