/*
 * Maps OrderBuddy to and from a JSON object with six keys. fromJson gathers each value into a
 * local variable and builds OrderBuddy from gender, nickname, id and avatar. It then copies that
 * object, replacing userType and userStatus only when their keys were present, so absent ones keep
 * the constructor's defaults. Int keys reject a JSON null, while the two string keys accept it.
 * toJson writes all six keys on every call.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderBuddyJsonAdapter(moshi: Moshi) : JsonAdapter<OrderBuddy>() {
    /**
     * The position of each name fixes its selectName index: 0 gender, 1 nickname, 2 id, 3 avatar,
     * 4 user_type, 5 user_status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "nickname", "id",
            "avatar", "user_type", "user_status")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): OrderBuddy {
        // The locals do not follow the key names: idx holds "gender", t holds "id", and type and
        // status hold "user_type" and "user_status".
        var t: Int? = null
        var idx: Int? = null
        var avatar: String? = null
        var type: Int? = null
        var status: Int? = null
        var nickname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value wins.
                0 -> idx = intAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'gender' was null at " + reader.path)
                // nickname and avatar may be null or missing; either way they reach the
                // constructor as null.
                1 -> nickname = nullableStringAdapter.fromJson(reader)
                2 -> t = intAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'userId' was null at " + reader.path)
                3 -> avatar = nullableStringAdapter.fromJson(reader)
                4 -> type = intAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'userType' was null at " + reader.path)
                5 -> status = intAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'userStatus' was null at " + reader.path)
                -1 -> {
                    /*
                     * Unknown name, skip it.
                     */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing gender or id throws only after the whole object has been consumed. Example:
        // {"gender":1,"id":7} leaves type and status null, so the copy keeps both defaults; adding
        // "user_type":2 changes only userType to 2.
        val result = OrderBuddy(
                idx ?: throw
                        JsonDataException("Required property 'gender' missing at "
                                + reader.path),
                nickname,
                t ?: throw JsonDataException("Required property 'userId' missing at " + reader.path),
                avatar
        )
        // Absent optional properties keep the constructor's defaults
        return result.copy(
                userType = type ?: result.userType,
                userStatus = status ?: result.userStatus
        )
    }

    /**
     * Writes the keys in the same order as options, sending the Int fields through the non-null
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value: OrderBuddy?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("user_status")
        intAdapter.toJson(writer, value.userStatus)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderBuddy)"
}
