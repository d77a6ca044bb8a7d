/*
 * Maps SystemMsg to and from a JSON object with seven keys, of which only "title" is read as
 * non-null. fromJson reads each matched key into a local. For push_id and type it also tracks
 * whether the key was present, so a present null differs from an absent key. It then builds a
 * SystemMsg from the optional strings and copies it, keeping the constructed object's defaults for
 * title, pushId and type when they were not supplied. toJson writes all seven keys in a fixed
 * order through the matching adapters.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SystemMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemMsg>() {
    /**
     * Positions 0 to 6 are the branch numbers in fromJson, and "push_id" and "ext_str" are the
     * wire names for pushId and extStr.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "cover", "summary", "link",
            "push_id", "type", "ext_str")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * nullSafe lets these adapters read and write JSON null as Kotlin null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java).nullSafe()

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.java).nullSafe()

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): SystemMsg {
        var title: String? = null
        var cover: String? = null
        var summary: String? = null
        var link: String? = null
        // The _set_ flags record that the key appeared, so an explicit null overrides the default
        // while a missing key keeps it.
        var pushId_: Long? = null
        var pushId_set_: Boolean = false
        var type_: Int? = null
        var type_set_: Boolean = false
        var extStr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                1 -> cover = nullableStringAdapter.fromJson(reader)
                2 -> summary = nullableStringAdapter.fromJson(reader)
                3 -> link = nullableStringAdapter.fromJson(reader)
                4 -> {
                    pushId_ = nullableLongAdapter.fromJson(reader)
                    pushId_set_ = true
                }
                5 -> {
                    type_ = nullableIntAdapter.fromJson(reader)
                    type_set_ = true
                }
                6 -> extStr = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // title, pushId and type are left out so SystemMsg supplies its own defaults for them;
        // this needs those parameters to have defaults.
        val result = SystemMsg(
            cover = cover,
            summary = summary,
            link = link,
            extStr = extStr
        )
        // Branch 0 throws on a JSON null, so a null title here can only mean the key was absent.
        // Example: {"title":"a","type":null} gives title "a", type null, and pushId from the
        // default.
        return result.copy(
            title = title ?: result.title,
            pushId = if (pushId_set_) pushId_ else result.pushId,
            type = if (type_set_) type_ else result.type
        )
    }

    override fun toJson(writer: JsonWriter, value: SystemMsg?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value.cover)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("push_id")
        nullableLongAdapter.toJson(writer, value.pushId)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.name("ext_str")
        nullableStringAdapter.toJson(writer, value.extStr)
        writer.endObject()
    }

    /**
     * 38 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SystemMsg").append(')')
        }
}
