/*
 * Converts a SubscribeBuddy to and from a JSON object with Moshi, using the keys activity_status,
 * nickname, id, avatar and isSubscribed. fromJson and toJson pass straight to the private parse
 * and write helpers. Parsing matches each key by its index in one Options table and reads each
 * value with a non-null Moshi adapter. It builds the object only after the whole JSON object has
 * been read. Four keys are required, while isSubscribed is optional and is applied after
 * construction.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubscribeBuddyJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeBuddy>() {

    /**
     * The order of these names is the index that selectName returns, so it must stay in step with
     * the 0–4 branches in parseBuddy.
     */
    private val options = JsonReader.Options.of(
        "activity_status",
        "nickname",
        "id",
        "avatar",
        "isSubscribed"
    )

    /**
     * nonNull() makes a JSON null for any field fail with JsonDataException instead of producing a
     * Kotlin null.
     */
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()
    private val booleanAdapter = moshi.adapter(Boolean::class.java).nonNull()

    override fun fromJson(reader: JsonReader): SubscribeBuddy {
        return parseBuddy(reader)
    }

    override fun toJson(writer: JsonWriter, value: SubscribeBuddy?) {
        writeBuddy(writer, value)
    }

    private fun parseBuddy(reader: JsonReader): SubscribeBuddy {
        // Each local stays null until its key is read, and a null here later means the key was
        // missing. If a key appears twice, the last value wins.
        var activityStatus: Int? = null
        var nickname: String? = null
        var id: Long? = null
        var avatar: String? = null
        var isSubscribed: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. That key's name and value are then
            // skipped, so extra fields are ignored rather than rejected.
            when (reader.selectName(options)) {
                0 -> activityStatus = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'activityStatus' was null at ${reader.path}")
                1 -> nickname = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                2 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                3 -> avatar = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
                4 -> isSubscribed = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'isSubscribed' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any required field still null throws JsonDataException naming the property. The path is
        // read after endObject, so it points at the enclosing object.
        val buddy = SubscribeBuddy(
            activityStatus ?: throw JsonDataException("Required property 'activityStatus' missing at ${reader.path}"),
            nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
            id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}")
        )
        // When isSubscribed is absent, the value the constructor set is kept. For example,
        // {"activity_status":1,"nickname":"a","id":5,"avatar":"b"} keeps the default.
        buddy.isSubscribed = isSubscribed ?: buddy.isSubscribed
        return buddy
    }

    private fun writeBuddy(writer: JsonWriter, buddy: SubscribeBuddy?) {
        // A null value is rejected with NullPointerException, and callers writing nullable values
        // must use nullSafe().
        if (buddy == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written, under the same names that options reads, so the output can be
        // parsed back by parseBuddy.
        writer.beginObject()
        writer.name("activity_status")
        intAdapter.toJson(writer, buddy.activityStatus)
        writer.name("nickname")
        stringAdapter.toJson(writer, buddy.nickname)
        writer.name("id")
        longAdapter.toJson(writer, buddy.id)
        writer.name("avatar")
        stringAdapter.toJson(writer, buddy.avatar)
        writer.name("isSubscribed")
        booleanAdapter.toJson(writer, buddy.isSubscribed)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeBuddy)"
}
