/*
 * Reads and writes a ChatRoomBg as a JSON object with a numeric bg_id and a string bg_resource.
 * fromJson collects both values in whatever order they appear, skips unrelated keys, and only
 * after the closing brace requires both to be present before constructing the object. toJson
 * always emits both keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatRoomBgJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoomBg>() {
    /**
     * Index 0 is bg_id and index 1 is bg_resource, matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of("bg_id", "bg_resource")
    /**
     * bg_id is read as a Long, so an id beyond Int range such as 3000000000 still parses.
     */
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    override fun fromJson(reader: JsonReader): ChatRoomBg {
        var id: Long? = null
        var resource: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated bg_id key keeps the last value read.
                    id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    resource = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resource' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown keys, for example an extra "bg_name", are dropped together with
                    // their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are mandatory: {"bg_id":1} fails because bg_resource is missing.
        return ChatRoomBg(id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        resource = resource ?: throw JsonDataException("Required property 'resource' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: ChatRoomBg?) {
        // Null input is refused instead of writing a JSON null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bg_id")
        longAdapter.toJson(writer, value.id)
        writer.name("bg_resource")
        stringAdapter.toJson(writer, value.resource)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatRoomBg)"
}
