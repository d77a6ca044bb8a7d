/*
 * Converts BuddyTag to and from JSON with the keys name, id, type, selected and cate_color; the
 * last one maps to the color property. For type and selected, fromJson records both the value and
 * whether the key appeared at all. It then builds a BuddyTag from name, id and color and copies it
 * with type and selected. As a result, an absent key keeps the constructor default, while an
 * explicit JSON null sets null. toJson writes all five keys back in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class BuddyTagJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyTag>() {
    /**
     * These positions are the selectName indices matched below; for example, cate_color is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "id", "type", "selected", "cate_color")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    /**
     * Shared by type, selected and cate_color, each of which accepts JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): BuddyTag {
        return reader.run {
            var name: String? = null
            var id: Int? = null
            var type: Int? = null
            // These flags are needed because null alone cannot tell an absent key from an explicit
            // JSON null.
            var typeSet = false
            var selected: Int? = null
            var selectedSet = false
            var cate_color: Int? = null

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        name = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'name' was null at $path"
                        )
                    }
                    1 -> {
                        id = intAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'id' was null at $path"
                        )
                    }
                    2 -> {
                        type = nullableIntAdapter.fromJson(this)
                        typeSet = true
                    }
                    3 -> {
                        selected = nullableIntAdapter.fromJson(this)
                        selectedSet = true
                    }
                    4 -> {
                        // cate_color has no presence flag, so an absent key and a JSON null both
                        // give color null.
                        cate_color = nullableIntAdapter.fromJson(this)
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Unknown keys are consumed with their values and ignored.
                        skipValue()
                    }
                }
            }
            endObject()

            // Only name, id and color go through the constructor, so type and selected start at
            // their defaults and are replaced in the copy below; for example,
            // {"name":"a","id":1,"selected":null} keeps the default type and sets selected to
            // null.
            val bt = BuddyTag(
                name = name ?: throw JsonDataException("Required property 'name' missing at $path"),
                id = id ?: throw JsonDataException("Required property 'id' missing at $path"),
                color = cate_color
            )

            // Absent "type"/"selected" keep the constructor defaults
            bt.copy(
                type = if (type == null && !typeSet) bt.type else type,
                selected = if (selected == null && !selectedSet) bt.selected else selected
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BuddyTag?) {
        // Rejects null instead of writing JSON null; callers that need nullable output must wrap
        // this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.name("selected")
        nullableIntAdapter.toJson(writer, value.selected)
        writer.name("cate_color")
        // The color property is written under cate_color so that the output matches the key
        // fromJson reads.
        nullableIntAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BuddyTag"})"
}
