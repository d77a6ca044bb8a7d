/*
 * Converts between JSON objects and FollowInfo using Moshi's streaming reader and writer. fromJson
 * walks the object's keys in any order, stores each recognized value in a local variable, and
 * constructs FollowInfo after the object closes. id and userId may be absent or null, while mode,
 * user and time must be present and non-null. The nested user object is read and written by the
 * User adapter taken from the same Moshi instance. toJson emits all five keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FollowInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FollowInfo>() {

    /**
     * The indices 0 to 4 that selectName returns follow this order and must stay aligned with the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "mode", "user",
        "time")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * Hands the whole nested user value to Moshi's adapter for User, which does not accept null.
     */
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): FollowInfo {
        // A null local after the loop means the key was absent or, for id and userId only,
        // explicitly null; a repeated key keeps its last value.
        var id: Long? = null
        var userId: Int? = null
        var mode: Int? = null
        var user: User? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and userId go through nullSafe adapters, so JSON null and a missing key both
                // yield null.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> userId = nullableIntAdapter.fromJson(reader)
                // mode, user and time reject an explicit JSON null with a JsonDataException.
                2 -> mode = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'mode' was null at ${reader.path}")
                3 -> user = userAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'user' was null at ${reader.path}")
                4 -> time = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their whole value, whether nested or
                    // not.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required fields are checked here, after endObject; for input that holds
        // only mode and user, this throws for time.
        return FollowInfo(
            id = id,
        userId = userId,
        mode = mode ?: throw JsonDataException("Required property 'mode' missing at ${reader.path}"),
        user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
        time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: FollowInfo?) {
        // Refuses null; wrap the adapter with nullSafe to write a null FollowInfo.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("userId")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("mode")
        intAdapter.toJson(writer, value.mode)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("time")
        stringAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FollowInfo)"
}
