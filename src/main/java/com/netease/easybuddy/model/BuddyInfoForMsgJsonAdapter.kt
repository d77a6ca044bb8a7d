/*
 * Converts BuddyInfoForMsg to and from a flat JSON object with eleven snake_case keys. fromJson
 * stores each recognised key's value in a local variable, and keys that are absent leave their
 * local null. The object is built only after endObject, so a missing required field is reported
 * once the whole JSON object has been consumed. Keys may arrive in any order. toJson writes them
 * in the fixed order of the options table, under the same names fromJson reads, so an object
 * written here reads back to equal field values.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyInfoForMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuddyInfoForMsg>() {
    /**
     * The position of each name here is the number of its branch in fromJson. For example,
     * "game_name" is index 3, so reordering this list without renumbering the branches would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "buddy_game_id",
        "game_id", "game_name", "user_status", "level", "gender", "user_type", "unit_price",
        "nickname", "icon")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType).nonNull()
    /**
     * This wraps the same primitive Int adapter with nullSafe, so a JSON null reads as Kotlin
     * null. It serves the optional buddy_game_id and level.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaPrimitiveType).nullSafe()

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()
    /**
     * A JSON 12 and a JSON 12.5 are both accepted here, giving 12.0 and 12.5.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType).nonNull()
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter")
        append('(')
        append("BuddyInfoForMsg")
        append(')')
    }

    override fun fromJson(reader: JsonReader): BuddyInfoForMsg {
        // Every local starts null, so a null after the loop means the key was absent. For a
        // required field, that null raises the error at construction.
        var id: Int? = null
        var buddyGameId: Int? = null
        var gameId: Int? = null
        var gameName: String? = null
        var user_status: Int? = null
        var level: Int? = null
        var gender: Int? = null
        var userType: Int? = null
        var unitPrice: Double? = null
        var nickname: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The JSON key "id" fills the userId constructor parameter.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                // This field is optional. A JSON null and an absent key both leave buddyGameId
                // null.
                1 -> buddyGameId = nullableIntAdapter.fromJson(reader)
                2 -> gameId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gameId' was null at ${reader.path}")
                3 -> gameName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gameName' was null at ${reader.path}")
                // The JSON key "user_status" is passed on as the status property.
                4 -> user_status = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                5 -> level = nullableIntAdapter.fromJson(reader)
                6 -> gender = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                7 -> userType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                8 -> unitPrice = doubleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'unitPrice' was null at ${reader.path}")
                // nickname is optional and may be null, while icon below is required.
                9 -> nickname = nullableStringAdapter.fromJson(reader)
                10 -> icon = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its whole value, including any nested object or
                    // array, are discarded, so extra fields do not fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run in argument order, so only the first missing field is named in
        // the exception. buddyGameId, level and nickname pass through as null when absent.
        return BuddyInfoForMsg(
            userId = id ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
            buddyGameId = buddyGameId,
            gameId = gameId ?: throw JsonDataException("Required property 'gameId' missing at ${reader.path}"),
            gameName = gameName ?: throw JsonDataException("Required property 'gameName' missing at ${reader.path}"),
            status = user_status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
            level = level,
            gender = gender ?: throw JsonDataException("Required property 'gender' missing at ${reader.path}"),
            userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}"),
            unitPrice = unitPrice ?: throw JsonDataException("Required property 'unitPrice' missing at ${reader.path}"),
            nickname = nickname,
            icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}")
        )
    }

    /**
     * The keys and adapters mirror fromJson, for example userId is written under "id" and status
     * under "user_status".
     */
    override fun toJson(writer: JsonWriter, value: BuddyInfoForMsg?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The object is opened before any name is written and closed only after the last field.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.userId)
        writer.name("buddy_game_id")
        nullableIntAdapter.toJson(writer, value.buddyGameId)
        writer.name("game_id")
        intAdapter.toJson(writer, value.gameId)
        writer.name("game_name")
        stringAdapter.toJson(writer, value.gameName)
        writer.name("user_status")
        intAdapter.toJson(writer, value.status)
        writer.name("level")
        nullableIntAdapter.toJson(writer, value.level)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value.unitPrice)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
