/*
 * Maps a JSON object with cate_name, cate_type, cate_color and tags to a Category and back, using
 * string, int and BuddyTag-list adapters taken from the Moshi instance at construction. fromJson
 * stores each recognised field in a nullable local as it arrives, so key order in the input does
 * not matter, and skips any other key. Only after endObject does it check that all four were seen
 * and build the Category. toJson always writes the same four keys in a fixed order, matching the
 * names fromJson accepts.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 name, 1 type, 2 color, 3
     * tags, so reordering this list requires changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cate_name", "cate_type", "cate_color", "tags")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    /**
     * A single Int adapter serves both cate_type and cate_color.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val listOfBuddyTagAdapter: JsonAdapter<List<BuddyTag>> = moshi.adapter<List<BuddyTag>>(Types.newParameterizedType(List::class.java, BuddyTag::class.java)).nonNull()
    override fun fromJson(reader: JsonReader): Category {
        var name: String? = null
        var type: Int? = null
        var color: Int? = null
        var tags: List<BuddyTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Repeated keys overwrite: {"cate_name":"a","cate_name":"b"} leaves name as
                    // "b".
                    name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                }
                1 -> {
                    type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                }
                2 -> {
                    color = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'color' was null at ${reader.path}")
                }
                3 -> {
                    tags = listOfBuddyTagAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'tags' was null at ${reader.path}")
                }
                -1 -> {
                    // Consuming the key and then its value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields are required: an object that is otherwise valid but lacks "tags" throws,
        // so an empty tag set has to arrive as [].
        return Category(name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
        color = color ?: throw JsonDataException("Required property 'color' missing at ${reader.path}"),
        tags = tags ?: throw JsonDataException("Required property 'tags' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: Category?) {
        // Null is rejected up front; callers writing nullable values need the nullSafe() wrapper.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cate_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("cate_type")
        intAdapter.toJson(writer, value.type)
        writer.name("cate_color")
        intAdapter.toJson(writer, value.color)
        writer.name("tags")
        listOfBuddyTagAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Category)"
}
