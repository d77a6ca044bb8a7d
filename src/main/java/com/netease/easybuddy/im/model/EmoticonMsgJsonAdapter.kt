/*
 * Converts EmoticonMsg objects to and from JSON objects with the keys "type", "emoticon" and
 * "fromAccount", handing each value to a non-null Moshi adapter for its type. fromJson reads the
 * keys in any order into local nullable variables. It requires "emoticon", builds the object from
 * it, and then copies in only the other fields that were actually read. toJson writes the three
 * keys in a fixed order.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmoticonMsgJsonAdapter(moshi: Moshi) : JsonAdapter<EmoticonMsg>() {

    /**
     * selectName returns the position of a name in this list (0, 1 or 2), so the when branches in
     * fromJson must stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "emoticon", "fromAccount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

    private val emoticonAdapter: JsonAdapter<Emoticon> =
            moshi.adapter<Emoticon>(Emoticon::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): EmoticonMsg? {
        var type: Int? = null

        var emoticon: Emoticon? = null

        var fromAccount: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, and a JSON null for any known
            // key throws instead of being stored.
            when (reader.selectName(options)) {
                0 -> {
                    type = intAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'type' was null at " + reader.path)
                }
                1 -> {
                    emoticon = emoticonAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'emoticon' was null at " + reader.path)
                }
                2 -> {
                    fromAccount = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'fromAccount' was null at " + reader.path)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // emoticon is the only constructor argument, so a payload without it fails here; type and
        // fromAccount keep EmoticonMsg's defaults unless they were read.
        var result = EmoticonMsg(emoticon = emoticon ?: throw JsonDataException(
                "Required property 'emoticon' missing at " + reader.path))
        result = result.copy(
                type = type ?: result.type,
                fromAccount = fromAccount ?: result.fromAccount)
        return result
    }

    override fun toJson(writer: JsonWriter,
            value: EmoticonMsg?) {
        // A null value is rejected, so callers that need null output must wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("emoticon")
        emoticonAdapter.toJson(writer, value.emoticon)
        writer.name("fromAccount")
        stringAdapter.toJson(writer, value.fromAccount)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("EmoticonMsg").append(')')
    }
}
