/*
 * Converts Moment objects to and from JSON objects with Moshi. The constructor builds an options
 * table of sixteen JSON keys and one delegate adapter per value type. fromJson walks the object
 * once, matches each key by its position in that table and stores the decoded value in a local
 * variable, and builds the Moment only after the closing brace. toJson writes the same sixteen
 * keys in the same order, handing each value to the matching delegate. A required value that is
 * absent or null ends the read with a JsonDataException naming the property.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MomentJsonAdapter(moshi: Moshi) : JsonAdapter<Moment>() {
    /**
     * Each name's index here is its branch number in fromJson's when. For example, "like_count"
     * sits at index 4, so selectName returns 4 and the value lands in likeCount. Reordering this
     * list without renumbering the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "url", "cover", "content", "like_count", "user", "time", "id", "liked", "type", "cover_height", "cover_width", "extra", "at_user_ids", "cursor", "comment_count")

    /**
     * nonNull() makes a delegate reject a JSON null on read and a Kotlin null on write. The
     * nullSafe() delegates below instead map null both ways.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType).nonNull()
    /**
     * Shared by url and cover, both required string lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nonNull()
    /**
     * Shared by content, like_count and time, which are all kept as strings rather than numbers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val momentUserAdapter: JsonAdapter<MomentUser> = moshi.adapter(MomentUser::class.java).nonNull()
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaPrimitiveType).nullSafe()
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java)).nullSafe()
    /**
     * Reads at_user_ids as a list of boxed Long arrays, so [[1,2],[3]] becomes two arrays of
     * lengths 2 and 1. A JSON null yields null.
     */
    private val nullableListOfArrayOfLongAdapter: JsonAdapter<List<Array<Long>>?> = moshi.adapter<List<Array<Long>>?>(Types.newParameterizedType(List::class.java, Types.arrayOf(Long::class.javaObjectType))).nullSafe()
    private val nullableCursorAdapter: JsonAdapter<Cursor?> = moshi.adapter(Cursor::class.java).nullSafe()
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    /**
     * Every local starts as null, so after the loop a null means the key never appeared, or that
     * an optional key held null. Required properties then throw as missing, while optional ones
     * pass through as null. A key repeated in the object keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Moment {
        var userId: Long? = null
        var url: List<String>? = null
        var cover: List<String>? = null
        var content: String? = null
        var likeCount: String? = null
        var user: MomentUser? = null
        var time: String? = null
        var id: Long? = null
        var liked: Boolean? = null
        var type: Int? = null
        var coverHeight: Int? = null
        var coverWidth: Int? = null
        var extra: List<String>? = null
        var atUserIds: List<Array<Long>>? = null
        var cursor: Cursor? = null
        var commentCount: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching options index, or -1 when the name is not in the
            // table.
            when (reader.selectName(options)) {
                0 -> userId = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                1 -> url = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                2 -> cover = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                3 -> content = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
                4 -> likeCount = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'likeCount' was null at ${reader.path}")
                5 -> user = momentUserAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                6 -> time = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                7 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                // No throw here, because liked accepts null as well as true or false.
                8 -> liked = nullableBooleanAdapter.fromJson(reader)
                9 -> type = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                10 -> coverHeight = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'coverHeight' was null at ${reader.path}")
                11 -> coverWidth = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'coverWidth' was null at ${reader.path}")
                // Indices 12 to 15 are optional, so a JSON null is stored as null instead of
                // failing.
                12 -> extra = nullableListOfStringAdapter.fromJson(reader)
                13 -> atUserIds = nullableListOfArrayOfLongAdapter.fromJson(reader)
                14 -> cursor = nullableCursorAdapter.fromJson(reader)
                15 -> commentCount = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discarding the value as well as the name leaves the reader at the next name.
                    // Without this call, hasNext would see a dangling value and the loop could not
                    // continue.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject()
        // Required values are checked in argument order, so the error names only the first one
        // missing. For example, an object lacking both url and id reports 'url'.
        return Moment(
                userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
                url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
                cover = cover ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
                content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
                likeCount = likeCount ?: throw JsonDataException("Required property 'likeCount' missing at ${reader.path}"),
                user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
                time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                liked = liked,
                type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
                coverHeight = coverHeight
                        ?: throw JsonDataException("Required property 'coverHeight' missing at ${reader.path}"),
                coverWidth = coverWidth
                        ?: throw JsonDataException("Required property 'coverWidth' missing at ${reader.path}"),
                extra = extra,
                atUsers = atUserIds,
                cursor = cursor,
                commentCount = commentCount
        )
    }

    /**
     * Writes all sixteen names, including optional ones whose value is null. Unless the writer has
     * serializeNulls enabled, Moshi's JsonWriter drops a name whose value is null, so those keys
     * disappear from the output.
     */
    override fun toJson(writer: JsonWriter, value: Moment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("url")
        listOfStringAdapter.toJson(writer, value.url)
        writer.name("cover")
        listOfStringAdapter.toJson(writer, value.cover)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("like_count")
        stringAdapter.toJson(writer, value.likeCount)
        writer.name("user")
        momentUserAdapter.toJson(writer, value.user)
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("liked")
        nullableBooleanAdapter.toJson(writer, value.liked)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("cover_height")
        intAdapter.toJson(writer, value.coverHeight)
        writer.name("cover_width")
        intAdapter.toJson(writer, value.coverWidth)
        writer.name("extra")
        nullableListOfStringAdapter.toJson(writer, value.extra)
        writer.name("at_user_ids")
        // Uses the same key that fromJson maps to atUsers, so a write followed by a read keeps the
        // value.
        nullableListOfArrayOfLongAdapter.toJson(writer, value.atUsers)
        writer.name("cursor")
        nullableCursorAdapter.toJson(writer, value.cursor)
        writer.name("comment_count")
        nullableStringAdapter.toJson(writer, value.commentCount)
        writer.endObject()
    }

    /**
     * A fixed label for this adapter; it plays no part in reading or writing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Moment)"
    }
}
