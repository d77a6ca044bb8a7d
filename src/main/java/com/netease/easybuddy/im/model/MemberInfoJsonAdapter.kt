/*
 * Reads and writes MemberInfo as a JSON object through Moshi. The key id maps to userId and sid
 * maps to pigeonId, while nickname, avatar and gender keep their own names. fromJson collects
 * values into local variables in a single pass and rejects JSON null for the integer fields and
 * for sid. It then constructs the object and applies gender afterwards with copy. toJson writes
 * the five keys back under the same JSON names.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MemberInfo>() {
    /**
     * Positions in this list must match the when branches in fromJson: position 0 is id and
     * position 3 is sid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "avatar", "sid", "gender")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()
    /**
     * Shared by nickname and avatar, which may be absent or JSON null. In either case the property
     * is left null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): MemberInfo {
        var userId: Int? = null
        var nickname: String? = null
        var avatar: String? = null
        var pigeonId: String? = null
        // A null here means the key was absent, because a JSON null for gender throws in its
        // branch.
        var gender: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    userId = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                }

                1 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    pigeonId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'pigeonId' was null at ${reader.path}")
                }

                4 -> {
                    gender = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // id and sid are required and throw when missing. gender is copied in only when present,
        // so {"id":7,"sid":"a"} gives a MemberInfo whose gender is the constructor's value.
        return MemberInfo(
            userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
            nickname = nickname,
            avatar = avatar,
            pigeonId = pigeonId ?: throw JsonDataException("Required property 'pigeonId' missing at ${reader.path}")
        ).let { memberInfo ->
            memberInfo.copy(
                gender = gender ?: memberInfo.gender
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MemberInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.userId)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("sid")
        stringAdapter.toJson(writer, value.pigeonId)
        writer.name("gender")
        // gender goes through the non-null int adapter, so it is written as a number and not as a
        // JSON null.
        intAdapter.toJson(writer, value.gender)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MemberInfo)"
    }
}
