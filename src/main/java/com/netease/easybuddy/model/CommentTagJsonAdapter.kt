/*
 * Converts a CommentTag to and from a JSON object with the keys id, tag_num and title. fromJson
 * takes keys in any order, stores each one in a nullable local and ignores unknown keys. It builds
 * the CommentTag only after the whole object has been read, and throws JsonDataException if any of
 * the three is missing or null. toJson always writes all three keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommentTagJsonAdapter(moshi: Moshi) : JsonAdapter<CommentTag>() {

    /**
     * selectName returns the position of the key in this list, so the when branches in fromJson
     * depend on this order: "tag_num" must stay at index 1.
     */
    private val options = JsonReader.Options.of("id", "tag_num", "title")
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): CommentTag {
        var id: Int? = null
        var tagNum: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On -1 the key has not been consumed, so skipName must run before skipValue can drop
            // the value. If the same key appears twice, the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A nonNull adapter already throws JsonDataException on a JSON null, so the
                    // elvis throw is only a second guard.
                    id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    tagNum = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'tagNum' was null at ${reader.path}")
                }
                2 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                }

            }
        }
        reader.endObject()
        // The required checks wait until the object is closed, so the keys can arrive in any
        // order, for example title before id.
        return CommentTag(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            tagNum = tagNum ?: throw JsonDataException("Required property 'tagNum' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CommentTag?) {
        // This adapter does not accept null. Callers that need to write null must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("tag_num")
        stringAdapter.toJson(writer, value.tagNum)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CommentTag)"
}
