/*
 * Converts a user JSON object to and from a MomentUser using Moshi, mapping the snake_case keys
 * location_text and user_type onto camelCase properties. Child adapters are fetched once from the
 * supplied Moshi instance: non-null ones for nickname, id and user_type, and null-safe ones for
 * the other six keys. fromJson reads keys in any order into nullable locals and checks the three
 * required ones only after the object closes. toJson writes all nine keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MomentUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MomentUser>() {
    /**
     * selectName returns a name's index in this list, so branches 0 to 8 in fromJson must follow
     * this order; for example, index 5 is location_text, which is stored into locationText.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "nickname", "id",
            "avatar", "relationship", "location_text", "zodiac", "age", "user_type")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.java).nullSafe()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java).nonNull()

    /**
     * id is read as a Long, so ids beyond the Int range still parse.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java).nonNull()

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java).nullSafe()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

    override fun fromJson(reader: JsonReader): MomentUser {
        var gender: Int? = null
        var nickname: String? = null
        var id: Long? = null
        var avatar: String? = null
        var relationship: Int? = null
        var locationText: String? = null
        var zodiac: String? = null
        var age: Int? = null
        var userType: Int? = null
        reader.beginObject()
        // A repeated key is read again, and its later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gender = nullableIntAdapter.fromJson(reader)
                // An explicit null for any of the three required keys fails at once, and the error
                // names the reader path of that value.
                1 -> nickname = stringAdapter.fromJson(reader) ?: throw
                        JsonDataException("""Non-null value 'nickname' was null at ${reader.path}""")
                2 -> id = longAdapter.fromJson(reader) ?: throw
                        JsonDataException("""Non-null value 'id' was null at ${reader.path}""")
                3 -> avatar = nullableStringAdapter.fromJson(reader)
                4 -> relationship = nullableIntAdapter.fromJson(reader)
                5 -> locationText = nullableStringAdapter.fromJson(reader)
                6 -> zodiac = nullableStringAdapter.fromJson(reader)
                7 -> age = nullableIntAdapter.fromJson(reader)
                // The error text uses the property name userType, not the JSON key user_type.
                8 -> userType = intAdapter.fromJson(reader) ?: throw
                        JsonDataException("""Non-null value 'userType' was null at ${reader.path}""")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected only here, after the object is consumed:
        // {"nickname":"a","id":5} lacks user_type, so this throws for 'userType' even though
        // gender, age and the other optional fields may be absent without error.
        return MomentUser(
                gender = gender,
                nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                avatar = avatar,
                relationship = relationship,
                locationText = locationText,
                zodiac = zodiac,
                age = age,
                userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}")
        )
    }

    /**
     * Names of null optional properties are still written, with the null-safe adapters emitting
     * the null; a null MomentUser itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value: MomentUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        nullableIntAdapter.toJson(writer, value.gender)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("relationship")
        nullableIntAdapter.toJson(writer, value.relationship)
        writer.name("location_text")
        nullableStringAdapter.toJson(writer, value.locationText)
        writer.name("zodiac")
        nullableStringAdapter.toJson(writer, value.zodiac)
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.endObject()
    }

    /**
     * The number is only the builder's initial capacity; the result reads
     * GeneratedJsonAdapter(MomentUser).
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("MomentUser").append(')') }
}
