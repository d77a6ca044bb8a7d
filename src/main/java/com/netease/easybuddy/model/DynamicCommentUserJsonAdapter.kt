/*
 * Converts DynamicCommentUser to and from a JSON object using Moshi. fromJson and toJson only
 * delegate to parseUser and writeUser. Those share the key option table and the per-type delegate
 * adapters, which are built once from the supplied Moshi. Parsing walks every key of the object
 * into local holders and checks required fields only after the whole object has been consumed, so
 * a missing field is reported after reading ends.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DynamicCommentUserJsonAdapter(moshi: Moshi) : JsonAdapter<DynamicCommentUser>() {

    /**
     * Key order sets the indices selectName returns in parseUser, so tag is 0 and user_type is 4;
     * reordering this list means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tag", "nickname", "id", "avatar", "user_type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java).nonNull()
    /**
     * Only avatar uses a null-tolerant adapter, matching the one nullable constructor argument;
     * the other delegates reject JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    override fun fromJson(reader: JsonReader): DynamicCommentUser? {
        return parseUser(reader)
    }

    override fun toJson(writer: JsonWriter, value: DynamicCommentUser?) {
        writeUser(writer, value)
    }

    /**
     * Reads exactly one object; a key that appears twice keeps its last value, e.g. id 1 then id 2
     * yields id 2.
     */
    fun parseUser(reader: JsonReader): DynamicCommentUser {
        var tag: String? = null
        var nickname: String? = null
        var id: Long? = null
        var avatar: String? = null
        var userType: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tag = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'tag' was null at ${reader.path}")
                1 -> nickname = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                2 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                3 -> avatar = nullableStringAdapter.fromJson(reader)
                4 -> userType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                -1 -> {
                    // selectName gives -1 for any key not in options; both the name and its value
                    // must be skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required keys are checked only here, after endObject, so an object lacking nickname
        // fails only once all its keys were read; an absent avatar simply stays null.
        return DynamicCommentUser(
            tag = tag ?: throw JsonDataException("Required property 'tag' missing at ${reader.path}"),
            nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            avatar = avatar,
            userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}")
        )
    }

    fun writeUser(writer: JsonWriter, value: DynamicCommentUser?) {
        // Null input throws rather than writing JSON null; nullable support comes from wrapping
        // this adapter in nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        // Written under the snake_case key that parseUser matches as option 4, so output reads
        // back through fromJson.
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DynamicCommentUser)"
}
