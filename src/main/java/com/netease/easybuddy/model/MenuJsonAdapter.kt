/*
 * Converts Menu to and from a JSON object with four optional string keys: desc, name, title and
 * link. Each key is read and written through one shared null-tolerant string adapter, and no key
 * is required, so absent or null keys just leave that property null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MenuJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Menu>() {

    private val options: JsonReader.Options = JsonReader.Options.of("desc", "name", "title", "link")

    /**
     * nullSafe lets a JSON null read as Kotlin null and a Kotlin null write as a JSON null, which
     * is what lets every Menu field be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): Menu {
        var desc: String? = null
        var name: String? = null
        var title: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> desc = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> link = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned, so extra keys
                    // are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unlike the record adapters, nothing is required: {"name":"x"} gives Menu(desc = null,
        // name = "x", title = null, link = null), and even {} succeeds.
        return Menu(
                desc = desc,
                name = name,
                title = title,
                link = link
        )
    }

    override fun toJson(writer: JsonWriter, value: Menu?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("desc")
        // A null field goes out as a JSON null; whether its key then appears depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Menu)"
}
