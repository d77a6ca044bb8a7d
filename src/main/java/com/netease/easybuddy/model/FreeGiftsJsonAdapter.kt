/*
 * Converts a FreeGifts value to and from a JSON object whose only recognised key is "gifts". The
 * gift list itself is handed to a Moshi list-of-Gift adapter that is built once when this adapter
 * is constructed. Reading accepts any key order and ignores unknown keys. Writing emits exactly
 * that one key.
 */
package com.netease.easybuddy.model

import com.netease.easybuddy.im.model.Gift
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FreeGiftsJsonAdapter(moshi: Moshi) : JsonAdapter<FreeGifts>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gifts")
    /**
     * nonNull() means a JSON null under "gifts" fails with JsonDataException instead of producing
     * a null list.
     */
    private val listOfGiftAdapter: JsonAdapter<List<Gift>> =
        moshi.adapter<List<Gift>>(Types.newParameterizedType(List::class.java, Gift::class.java))
            .nonNull()

    public override fun fromJson(reader: JsonReader): FreeGifts = reader.readFreeGifts()

    public override fun toJson(writer: JsonWriter, value: FreeGifts?): Unit = writer.writeFreeGifts(value)

    private fun JsonReader.readFreeGifts(): FreeGifts {
        var list: List<Gift>? = null
        beginObject()
        while (hasNext()) {
            // selectName returns 0 for "gifts" and -1 for anything else. If "gifts" appears twice,
            // the later list overwrites the earlier one.
            when (selectName(options)) {
                0 -> list = listOfGiftAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'list' was null at $path")
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // If "gifts" never appeared, list is still null here, so input such as {"other":1} is
        // consumed fully and then rejected.
        return list?.let { FreeGifts(it) }
            ?: throw JsonDataException("Required property 'list' missing at $path")
    }

    private fun JsonWriter.writeFreeGifts(value: FreeGifts?) {
        // Only non-null values can be written; callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("gifts")
        listOfGiftAdapter.toJson(this, value.list)
        endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(FreeGifts)"
}
