/*
 * Converts a User to and from a JSON object with snake_case keys, working directly on Moshi's
 * JsonReader and JsonWriter. The constructor gets the Int, String and Boolean adapters from the
 * given Moshi once, and fromJson and toJson reuse them for every field. fromJson reads the object
 * one name at a time into local variables. It then builds a User from the required id and uses
 * copy to apply only the fields the input actually contained, so absent keys keep User's
 * constructor defaults. toJson writes every property back under the same keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * Each name's position here is the index selectName returns, and the when branches in fromJson
     * are keyed on those indices; for example "user_status" is index 2, so inserting or reordering
     * a name shifts every field after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "nickname", "user_status", "user_status_desc", "gender", "user_type", "pigeon_id",
        "avatar", "is_bind_mobile", "is_init", "is_fresh"
    )
    /**
     * nonNull() makes this adapter throw JsonDataException on a JSON null, so an explicit null for
     * id, gender or user_type is rejected rather than replaced by a default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    /**
     * nullSafe() turns a JSON null into Kotlin null, which lets nickname, user_status_desc,
     * pigeon_id, avatar and (through the Int adapter below) user_status be set to null explicitly.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    override fun fromJson(reader: JsonReader): User? {
        var id: Int? = null
        var userStatus: Int? = null
        // For nullable fields a null local cannot tell an explicit JSON null from a missing key,
        // so each Checked flag records that the key was present.
        var userStatusChecked = false
        var userStatusDesc: String? = null
        var userStatusDescChecked = false
        var nickname: String? = null
        var nicknameChecked = false
        var gender: Int? = null
        var userType: Int? = null
        var pigeonId: String? = null
        var pigeonIdChecked = false
        var avatar: String? = null
        var avatarChecked = false
        var mobileBound: Boolean? = null
        var inited: Boolean? = null
        var isFresh: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name not in options, selectName returns -1 without consuming the name, which
            // is why that branch needs skipName before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch overwrites its local, so a key that appears twice keeps its last
                // value.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                    nicknameChecked = true
                }
                2 -> {
                    userStatus = nullableIntAdapter.fromJson(reader)
                    userStatusChecked = true
                }
                3 -> {
                    userStatusDesc = nullableStringAdapter.fromJson(reader)
                    userStatusDescChecked = true
                }
                4 -> gender = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                5 -> userType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                6 -> {
                    pigeonId = nullableStringAdapter.fromJson(reader)
                    pigeonIdChecked = true
                }
                7 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    avatarChecked = true
                }
                8 -> mobileBound = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'mobileBound' was null at ${reader.path}")
                9 -> inited = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'inited' was null at ${reader.path}")
                10 -> isFresh = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'isFresh' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // User is first built from id alone so that its constructor supplies the defaults the copy
        // below keeps for absent keys; a missing id throws here, only after the whole object has
        // been consumed.
        val result = User(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        )
        // With {"id":7,"avatar":null,"gender":1}, avatarChecked is true so avatar becomes null and
        // gender becomes 1, while nickname, userStatus and the three booleans keep result's
        // values.
        return result.copy(
            nickname = if (nicknameChecked) nickname else result.nickname,
            userStatus = if (userStatusChecked) userStatus else result.userStatus,
            userStatusDesc = if (userStatusDescChecked) userStatusDesc else result.userStatusDesc,
            gender = gender ?: result.gender,
            userType = userType ?: result.userType,
            pigeonId = if (pigeonIdChecked) pigeonId else result.pigeonId,
            avatar = if (avatarChecked) avatar else result.avatar,
            mobileBound = mobileBound ?: result.mobileBound,
            inited = inited ?: result.inited,
            isFresh = isFresh ?: result.isFresh
        )
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        if (
            value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in this fixed order even if it still holds its default; for a
        // null nickname, userStatus, userStatusDesc, pigeonId or avatar, whether the name appears
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("user_status")
        nullableIntAdapter.toJson(writer, value.userStatus)
        writer.name("user_status_desc")
        nullableStringAdapter.toJson(writer, value.userStatusDesc)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("pigeon_id")
        nullableStringAdapter.toJson(writer, value.pigeonId)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("is_bind_mobile")
        booleanAdapter.toJson(writer, value.mobileBound)
        writer.name("is_init")
        booleanAdapter.toJson(writer, value.inited)
        writer.name("is_fresh")
        booleanAdapter.toJson(writer, value.isFresh)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(User)"
    }
}
