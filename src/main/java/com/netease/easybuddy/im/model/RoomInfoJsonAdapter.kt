/*
 * Converts RoomInfo to and from a JSON object with string fields "id", "name" and "cover", and
 * shares one non-null string adapter among all three. fromJson puts each value into a local as its
 * key is matched and skips unknown keys. After endObject it requires all three before calling the
 * RoomInfo constructor by position. toJson writes the three keys in a fixed order.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RoomInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomInfo>() {
    /**
     * The index order here (0 id, 1 name, 2 cover) must match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "cover")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): RoomInfo {
        var id_: String? = null
        var name_: String? = null
        var cover_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, and a JSON null for any known key
            // throws rather than being stored.
            when (reader.selectName(options)) {
                0 -> id_ = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name_ = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                2 -> cover_ = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so their order must match RoomInfo's constructor: id,
        // name, cover. For example, {"id":"7","name":"a"} fails here with 'cover' missing.
        return RoomInfo(
            id_ ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name_ ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            cover_ ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.endObject()
    }

    /**
     * 36 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("RoomInfo").append(')')
        }
}
