/*
 * Reads and writes a TagList as a JSON object with a single "tags" array. The list adapter is
 * requested from Moshi for a List of Tag, so each element is handled by whichever Tag adapter that
 * Moshi instance resolves. fromJson fails if the key is missing, but it accepts an empty array and
 * yields a TagList holding an empty list.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TagListJsonAdapter(moshi: Moshi) : JsonAdapter<TagList>() {
    /**
     * "tags" is index 0, the only branch handled below besides -1 for unknown names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags")
    private val listOfTagAdapter: JsonAdapter<List<Tag>> = moshi.adapter<List<Tag>>(Types.newParameterizedType(MutableList::class.java, Tag::class.java)).nonNull()
    override fun fromJson(reader: JsonReader): TagList {
        var valueTags: List<Tag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val tags = listOfTagAdapter.fromJson(reader)
                    if (tags != null) {
                        valueTags = tags
                    } else {
                        throw JsonDataException("Non-null value 'tags' was null at ${reader.path}")
                    }
                }
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so the whole object, including any skipped unknown
        // keys, has already been consumed before the missing-key error is thrown.
        return if(valueTags == null) throw JsonDataException("Required property 'tags' missing at ${reader.path}") else TagList(valueTags)
    }

    override fun toJson(writer: JsonWriter, tagList: TagList?) {
        if (tagList == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        listOfTagAdapter.toJson(writer, tagList.tags)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TagList)"
}
