/*
 * Converts GiftList to and from a JSON object whose single key "gift_list" holds an array of
 * gifts, each handled by the Gift adapter that Moshi resolves for List<Gift>. Reading skips any
 * other keys and fails if the list is absent or null.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GiftListJsonAdapter(moshi: Moshi) : JsonAdapter<GiftList>() {

    private val options = JsonReader.Options.of("gift_list")

    /**
     * Types.newParameterizedType builds the List<Gift> type at runtime so Moshi can find an
     * element adapter, and nonNull makes a JSON null array throw.
     */
    private val listOfGiftAdapter: JsonAdapter<List<Gift>> = moshi.adapter<List<Gift>>(
            Types.newParameterizedType(List::class.java, Gift::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): GiftList? {
        var list: List<Gift>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listOfGiftAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'list' was null at " + reader.path)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The error message names the property list, although the JSON key is gift_list.
        return GiftList(list ?: throw JsonDataException(
                "Required property 'list' missing at " + reader.path))
    }

    override fun toJson(writer: JsonWriter,
            value: GiftList?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("gift_list")
        listOfGiftAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GiftList").append(')')
    }
}
