/*
 * Maps a GoddessInfo to and from a nine-key JSON object. The key location_text feeds the location
 * property, and the other keys are the snake_case forms of their property names. Four values,
 * cover, user_type, nickname and id, are required and non-null. The other five, location, age,
 * birthday, zodiac and city, accept absence or JSON null and end up null. Parsing collects each
 * key into a local variable and skips unknown keys. Only after the closing brace does it check the
 * required ones, so an error names the property and the reader path at the end of the object.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GoddessInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GoddessInfo>() {
    /**
     * The indices 0 to 8 returned by selectName follow this order and must stay in step with the
     * when branches in fromJson; for example, "birthday" selects 4.
     */
    private val options = JsonReader.Options.of(
        "location_text",
        "age",
        "cover",
        "user_type",
        "birthday",
        "zodiac",
        "nickname",
        "id",
        "city"
    )
    /**
     * The nullable adapters pass JSON null through as Kotlin null, while the nonNull ones reject
     * it. This is how required and optional fields are told apart.
     */
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    private val nullableIntAdapter = moshi.adapter(Int::class.java).nullSafe()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()
    override fun toJson(writer: JsonWriter, value: GoddessInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location_text")
        // Null optional values go through nullValue, so whether their keys appear in the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value.birthday)
        writer.name("zodiac")
        nullableStringAdapter.toJson(writer, value.zodiac)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GoddessInfo {
        reader.beginObject()
        var location: String? = null
        var age: Int? = null
        var cover: String? = null
        var userType: Int? = null
        var birthday: String? = null
        var zodiac: String? = null
        var nickname: String? = null
        var id: Long? = null
        var city: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> location = nullableStringAdapter.fromJson(reader)
                // age uses the Int adapter, so a number outside the Int range or with a fractional
                // part, such as 30.5, fails here instead of being truncated.
                1 -> age = nullableIntAdapter.fromJson(reader)
                2 -> cover = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
                3 -> userType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                4 -> birthday = nullableStringAdapter.fromJson(reader)
                5 -> zodiac = nullableStringAdapter.fromJson(reader)
                6 -> nickname = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                7 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                8 -> city = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GoddessInfo(
            location = location,
            age = age,
            cover = cover
                ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
            userType = userType
                ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}"),
            birthday = birthday,
            zodiac = zodiac,
            nickname = nickname
                ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
            id = id
                ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            city = city
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GoddessInfo)"
    }
}
