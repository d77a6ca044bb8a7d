/*
 * Maps VisitorRecord to and from a JSON object whose snake_case keys differ from the property
 * names; for example, "latest_time" holds visitTime and "activeness_level" holds activeLevel.
 * readVisitorRecord reads keys in any order into local variables and skips unknown keys. It then
 * requires every property except pigeonId. writeVisitorRecord emits all nine keys in option-table
 * order. Missing-key errors name the Kotlin property rather than the JSON key, and they include
 * the reader path.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VisitorRecordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VisitorRecord>() {
    /**
     * The position of each key is the branch number used in readVisitorRecord, so inserting or
     * reordering a key here shifts every later mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avatar", "activeness_level",
            "latest_time", "nickname", "user_id", "visit_count", "user_type", "pigeon_id",
            "is_fresh")

    /**
     * These nonNull adapters reject a JSON null for required fields. One string adapter serves
     * both avatar and nickName, and one long adapter serves visitTime, userId and visitCount.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
            .nonNull()

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * Used only for pigeonId, the one property that may be null in the JSON.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
            .nullSafe()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(VisitorRecord)"

    override fun fromJson(reader: JsonReader): VisitorRecord? = readVisitorRecord(reader)

    override fun toJson(writer: JsonWriter, value: VisitorRecord?) {
        writeVisitorRecord(writer, value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."))
    }

    /**
     * Every local starts as null, so after the loop a null means that key never appeared.
     */
    private fun readVisitorRecord(reader: JsonReader): VisitorRecord {
        var avatar: String? = null
        var activeLevel: Float? = null
        var visitTime: Long? = null
        var nickName: String? = null
        var userId: Long? = null
        var visitCount: Long? = null
        var userType: Int? = null
        var pigeonId: String? = null
        // pigeonIdSet tells an absent "pigeon_id" key, which keeps the constructor default, apart
        // from an explicit null, which stores null.
        var pigeonIdSet = false
        var isFresh: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required key fails here because the nonNull adapter
                // rejects it, before the object is finished.
                0 -> avatar = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'avatar' was null at " + reader.path)
                1 -> activeLevel = floatAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'activeLevel' was null at " + reader.path)
                2 -> visitTime = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'visitTime' was null at " + reader.path)
                3 -> nickName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'nickName' was null at " + reader.path)
                4 -> userId = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userId' was null at " + reader.path)
                5 -> visitCount = longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'visitCount' was null at " + reader.path)
                6 -> userType = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'userType' was null at " + reader.path)
                // No null check here: "pigeon_id" may be null or any string.
                7 -> {
                    pigeonId = nullableStringAdapter.fromJson(reader)
                    pigeonIdSet = true
                }
                8 -> isFresh = booleanAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'isFresh' was null at " + reader.path)
                else -> {}
            }
        }
        reader.endObject()
        // Missing required keys are checked in argument order, so an object lacking both "user_id"
        // and "is_fresh" reports only userId.
        return VisitorRecord(
            avatar = avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
            activeLevel = activeLevel ?: throw JsonDataException("Required property 'activeLevel' missing at ${reader.path}"),
            visitTime = visitTime ?: throw JsonDataException("Required property 'visitTime' missing at ${reader.path}"),
            nickName = nickName ?: throw JsonDataException("Required property 'nickName' missing at ${reader.path}"),
            userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
            visitCount = visitCount ?: throw JsonDataException("Required property 'visitCount' missing at ${reader.path}"),
            userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}"),
            isFresh = isFresh ?: throw JsonDataException("Required property 'isFresh' missing at ${reader.path}")
        ).let {
            // Rebuilding through copy keeps the constructor default for pigeonId when the key was
            // absent; {"pigeon_id":null} instead yields pigeonId = null.
            it.copy(pigeonId = if (!pigeonIdSet) it.pigeonId else pigeonId)
        }
    }

    /**
     * Keys are written in the same order as the option table, and a null pigeonId goes through the
     * null-safe adapter as a JSON null.
     */
    private fun writeVisitorRecord(writer: JsonWriter, value: VisitorRecord) {
        writer.beginObject()
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("activeness_level")
        floatAdapter.toJson(writer, value.activeLevel)
        writer.name("latest_time")
        longAdapter.toJson(writer, value.visitTime)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickName)
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("visit_count")
        longAdapter.toJson(writer, value.visitCount)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("pigeon_id")
        nullableStringAdapter.toJson(writer, value.pigeonId)
        writer.name("is_fresh")
        booleanAdapter.toJson(writer, value.isFresh)
        writer.endObject()
    }
}
