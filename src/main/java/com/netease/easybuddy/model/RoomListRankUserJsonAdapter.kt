/*
 * Reads and writes a RoomListRankUser as a flat JSON object of five keys, using non-null Int,
 * String and Long adapters taken from the supplied Moshi for the values. The wire keys "nickname"
 * and "user_type" correspond to the properties name and userType, and the other keys match their
 * properties by name. Reading collects each field into a nullable local and skips unrecognised
 * keys. Only after the closing brace does it check that all five keys were seen. Writing emits the
 * same five keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RoomListRankUserJsonAdapter(moshi: Moshi) : JsonAdapter<RoomListRankUser>() {

    /**
     * selectName returns the index into this list, which the when below matches as 0 for gender
     * through 4 for user_type, so reordering it changes which field gets which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "nickname", "id", "avatar", "user_type")
    /**
     * gender and userType share intAdapter, and name and avatar share stringAdapter.
     */
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    /**
     * id is read as a Long, so a value above the Int range, such as 3000000000, still fits.
     */
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()

    override fun toJson(writer: JsonWriter, value: RoomListRankUser?) {
        writeRoomListRankUser(writer, value)
    }

    override fun fromJson(reader: JsonReader): RoomListRankUser {
        return readRoomListRankUser(reader)
    }

    fun readRoomListRankUser(reader: JsonReader): RoomListRankUser {
        // A JSON null is rejected as it is read, so a null left in these locals means only that
        // the key never appeared.
        var gender: Int? = null
        var name: String? = null
        var id: Long? = null
        var avatar: String? = null
        var userType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gender' was null at " + reader.path)
                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at " + reader.path)
                2 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                3 -> avatar = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'avatar' was null at " + reader.path)
                4 -> userType = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userType' was null at " + reader.path)
                -1 -> {
                    // The name and then its entire value are skipped so that the next hasNext
                    // starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so an object missing both gender and id reports
        // gender.
        return RoomListRankUser(gender = gender
                ?: throw JsonDataException("Required property 'gender' missing at " + reader.path), name = name
                ?: throw JsonDataException("Required property 'name' missing at " + reader.path), id = id
                ?: throw JsonDataException("Required property 'id' missing at " + reader.path), avatar = avatar
                ?: throw JsonDataException("Required property 'avatar' missing at " + reader.path), userType = userType
                ?: throw JsonDataException("Required property 'userType' missing at " + reader.path))
    }

    fun writeRoomListRankUser(writer: JsonWriter, value: RoomListRankUser?) {
        if (value == null) {
            // Null output is not handled here and is left to a nullSafe() wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        // The key order when writing is fixed here, while reading accepts the keys in any order.
        intAdapter.toJson(writer, value.gender)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomListRankUser)"
    }
}
