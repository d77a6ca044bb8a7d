/*
 * Converts between the JSON object for a shareable buddy profile and BuddyInfoForShare, in both
 * directions. fromJson walks the object's keys once, matching each key against a fixed name table
 * and storing the decoded value in a local. It builds the model only after the object closes, so
 * the required keys are checked together. toJson writes the same nine keys in the table's order.
 * The Moshi instance passed in supplies every per-type adapter; they are created once per adapter
 * instance and reused on each call.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyInfoForShareJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyInfoForShare>() {
    /**
     * Order matters: selectName returns the position of the matched key here, so "id" yields 0 and
     * "location_city" yields 6. The when branches below rely on these exact indices, and inserting
     * a key shifts every later index.
     */
    private val options = JsonReader.Options.of(
        "id", "gender", "age", "nickname", "zodiac", "cover",
        "location_city", "qrcode", "hint_text"
    )
    /**
     * The nonNull adapters reject a JSON null, while the nullSafe ones return null for it, which
     * is how optional fields end up null.
     */
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val nullableIntAdapter = moshi.adapter(Int::class.java).nullSafe()
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): BuddyInfoForShare {
        // Locals start null so that after the loop a null means the key never appeared, or for
        // optional fields appeared as JSON null. A repeated key simply overwrites the earlier
        // value.
        var userId: Int? = null
        var gender: Int? = null
        var age: Int? = null
        var nickname: String? = null
        var zodiac: String? = null
        var cover: String? = null
        var locationCity: String? = null
        var qrcode: String? = null
        var hintText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "id", "gender" or "qrcode" is rejected with a
                // JsonDataException tied to the reader path.
                0 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                1 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                2 -> age = nullableIntAdapter.fromJson(reader)
                3 -> nickname = nullableStringAdapter.fromJson(reader)
                4 -> zodiac = nullableStringAdapter.fromJson(reader)
                5 -> cover = nullableStringAdapter.fromJson(reader)
                6 -> locationCity = nullableStringAdapter.fromJson(reader)
                7 -> qrcode = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'qrcode' was null at ${reader.path}")
                8 -> hintText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it along with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Runs after the loop so the reader has consumed the closing brace before the required-key
        // checks below report the object's path.
        reader.endObject()

        // userId, gender and qrcode are required, so {"id":1,"gender":0} throws for qrcode here.
        // The other six properties stay null when absent.
        return BuddyInfoForShare(
            userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
            gender = gender ?: throw JsonDataException("Required property 'gender' missing at ${reader.path}"),
            age = age,
            nickname = nickname,
            zodiac = zodiac,
            cover = cover,
            locationCity = locationCity,
            qrcode = qrcode ?: throw JsonDataException("Required property 'qrcode' missing at ${reader.path}"),
            hintText = hintText
        )
    }

    /**
     * A null value is refused outright; callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: BuddyInfoForShare?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.userId)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        // Optional fields are written even when null, and whether that name/null pair reaches the
        // output depends on the writer's serializeNulls setting.
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("zodiac")
        nullableStringAdapter.toJson(writer, value.zodiac)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value.cover)
        writer.name("location_city")
        nullableStringAdapter.toJson(writer, value.locationCity)
        writer.name("qrcode")
        stringAdapter.toJson(writer, value.qrcode)
        writer.name("hint_text")
        nullableStringAdapter.toJson(writer, value.hintText)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyInfoForShare)"
}
