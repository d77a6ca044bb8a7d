/*
 * Converts ApplyGameInfo to and from a JSON object with Moshi. fromJson matches each key through
 * options, reads it with a typed delegate and builds the object only after the whole JSON object
 * is consumed. toJson writes every field back in a fixed order. Five properties are required:
 * game_id, game_nickname, game_remark, game_photos[] and isSave. Only game_skills may be null or
 * absent, and unknown keys are skipped.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApplyGameInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ApplyGameInfo>() {

    /**
     * Indexes 0 to 5 here must match the when branches in fromJson. The key game_photos[] includes
     * the brackets literally and isSave is camelCase, so the JSON must use exactly these
     * spellings.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("game_id",
                "game_nickname",
                "game_remark",
                "game_photos[]",
                "isSave",
                "game_skills")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()

    /**
     * photos is a required list. An empty array is accepted, but a JSON null or a missing key is
     * an error.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java).nonNull()

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java).nullSafe()

    /**
     * Locals stay null until their key is read, and a later duplicate key overwrites an earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): ApplyGameInfo {
        var gameId: Int? = null
        var nickname: String? = null
        var remark: String? = null
        var photos: List<String>? = null
        var isSave: Boolean? = null
        var skills: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    gameId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gameId' was null at ${reader.path}")
                1 ->
                    nickname = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                2 ->
                    remark = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'remark' was null at ${reader.path}")
                3 ->
                    photos = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'photos' was null at ${reader.path}")
                4 ->
                    isSave = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isSave' was null at ${reader.path}")
                // game_skills is the only optional field, and both a JSON null and absence give
                // skills = null.
                5 ->
                    skills = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This consumes the whole unknown value, nested or not, before the loop moves
                    // to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an object that has every key except isSave, construction fails at that argument with
        // "Required property 'isSave' missing".
        return ApplyGameInfo(
                gameId = gameId ?: throw JsonDataException("Required property 'gameId' missing at ${reader.path}"),
                nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
                remark = remark ?: throw JsonDataException("Required property 'remark' missing at ${reader.path}"),
                photos = photos ?: throw JsonDataException("Required property 'photos' missing at ${reader.path}"),
                isSave = isSave ?: throw JsonDataException("Required property 'isSave' missing at ${reader.path}"),
                skills = skills
        )
    }

    /**
     * All six keys are always written, including game_skills when skills is null. A null
     * ApplyGameInfo itself is refused.
     */
    override fun toJson(writer: JsonWriter, value: ApplyGameInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("game_id")
        intAdapter.toJson(writer, value.gameId)
        writer.name("game_nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("game_remark")
        stringAdapter.toJson(writer, value.remark)
        writer.name("game_photos[]")
        listOfStringAdapter.toJson(writer, value.photos)
        writer.name("isSave")
        booleanAdapter.toJson(writer, value.isSave)
        writer.name("game_skills")
        nullableStringAdapter.toJson(writer, value.skills)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplyGameInfo)"
}
