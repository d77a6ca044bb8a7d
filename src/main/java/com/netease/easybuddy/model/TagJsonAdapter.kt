/*
 * Converts Tag objects to and from JSON objects with the keys "id", "title" and "isSelect",
 * working directly on Moshi's streaming reader and writer. fromJson reads the keys in any order
 * and stores each one in a nullable local variable. It then builds Tag from id and title and
 * assigns isSelect afterwards, so id and title are required on input but the flag is optional.
 * toJson always writes all three keys in a fixed order. Both directions share the value adapters,
 * which are fetched once from the Moshi instance passed to the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TagJsonAdapter(moshi: Moshi) : JsonAdapter<Tag>() {
    /**
     * Each name's position here is the branch number that selectName returns below, so reordering
     * the names would send values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "isSelect")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()
    override fun fromJson(reader: JsonReader): Tag {
        var valueId: Int? = null
        var valueTitle: String? = null
        var valueIsSelect: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys can arrive in any order: for {"title":"x","id":5,"extra":1} the loop fills
            // title, then id, skips extra, and ends with Tag(5, "x").
            when (reader.selectName(options)) {
                0 -> {
                    val id = intAdapter.fromJson(reader)
                    if (id != null) {
                        valueId = id
                    } else {
                        throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                    }
                }
                1 -> {
                    val title = stringAdapter.fromJson(reader)
                    if (title != null) {
                        valueTitle = title
                    } else {
                        throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                    }
                }
                2 -> {
                    val isSelect = booleanAdapter.fromJson(reader)
                    if (isSelect != null) {
                        valueIsSelect = isSelect
                    } else {
                        throw JsonDataException("Non-null value 'isSelect' was null at ${reader.path}")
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
        // id is checked before title, so when both are absent the error names only 'id'.
        val value_ = 
          if(valueId == null) throw JsonDataException("Required property 'id' missing at ${reader.path}") else if(valueTitle == null) throw JsonDataException("Required property 'title' missing at ${reader.path}") else Tag(valueId, valueTitle)
        // When isSelect is absent, it keeps whatever value Tag itself starts with.
        if (valueIsSelect != null) {
          value_.isSelect = valueIsSelect
        }
        return value_
    }

    /**
     * Unlike fromJson, this always emits isSelect, so a written Tag read back keeps its flag.
     */
    override fun toJson(writer: JsonWriter, tag: Tag?) {
        if (tag == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, tag.id)
        writer.name("title")
        stringAdapter.toJson(writer, tag.title)
        writer.name("isSelect")
        booleanAdapter.toJson(writer, tag.isSelect)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Tag)"
}
