/*
 * Converts AptitudeApplyResult objects to and from JSON objects using Moshi's streaming reader and
 * writer. The constructor resolves one delegate adapter per field type, and fromJson and toJson
 * reuse them on every call. Reading puts each known key's value into a local variable and skips
 * unknown keys. The result is built only after the whole object is consumed, so required fields
 * are checked at the end. Writing emits all seven keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AptitudeApplyResultJsonAdapter(moshi: Moshi) : JsonAdapter<AptitudeApplyResult>() {

    /**
     * Key order sets the indices that selectName returns below, so "applied" is 0 and
     * "last_update_time" is 6; adding or reordering names means changing the when branches to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "applied", "accepted", "mobile", "apply_buddy_info", "games", "reject_reasons", "last_update_time"
    )
    /**
     * Non-null adapters back the required fields, while nullSafe ones back apply_buddy_info,
     * reject_reasons and last_update_time, which may be JSON null or absent.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val nullableApplyBuddyInfoAdapter: JsonAdapter<ApplyBuddyInfo?> =
        moshi.adapter(ApplyBuddyInfo::class.java).nullSafe()
    private val listOfApplyGameAdapter: JsonAdapter<List<ApplyGame>> =
        moshi.adapter<List<ApplyGame>>(Types.newParameterizedType(List::class.java, ApplyGame::class.java)).nonNull()
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nullSafe()
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): AptitudeApplyResult {
        // Each local stays null until its key is seen, which is how a missing key is told apart
        // from a present one; a key repeated in the input overwrites the earlier value.
        var applied: Boolean? = null
        var accepted: Boolean? = null
        var mobile: String? = null
        var applyBuddyInfo: ApplyBuddyInfo? = null
        var games: List<ApplyGame>? = null
        var rejectReasons: List<String>? = null
        var lastUpdateTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns -1 for any key not
            // listed.
            when (reader.selectName(options)) {
                0 -> applied = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'applied' was null at ${reader.path}")
                1 -> accepted = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'accepted' was null at ${reader.path}")
                2 -> mobile = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
                3 -> applyBuddyInfo = nullableApplyBuddyInfoAdapter.fromJson(reader)
                4 -> games = listOfApplyGameAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'games' was null at ${reader.path}")
                5 -> rejectReasons = nullableListOfStringAdapter.fromJson(reader)
                6 -> lastUpdateTime = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread; skipValue consumes it,
                    // including a whole nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run only after endObject, so {"applied": true} fails with "Required
        // property 'accepted' missing", while absent nullable fields simply stay null.
        return AptitudeApplyResult(
            applied = applied ?: throw JsonDataException("Required property 'applied' missing at ${reader.path}"),
            accepted = accepted ?: throw JsonDataException("Required property 'accepted' missing at ${reader.path}"),
            mobile = mobile ?: throw JsonDataException("Required property 'mobile' missing at ${reader.path}"),
            applyBuddyInfo = applyBuddyInfo,
            games = games ?: throw JsonDataException("Required property 'games' missing at ${reader.path}"),
            rejectReasons = rejectReasons,
            lastUpdateTime = lastUpdateTime
        )
    }

    override fun toJson(writer: JsonWriter, value: AptitudeApplyResult?) {
        if (value == null) {
            // The adapter itself rejects null; callers needing null support wrap it with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("applied")
        booleanAdapter.toJson(writer, value.applied)
        writer.name("accepted")
        booleanAdapter.toJson(writer, value.accepted)
        writer.name("mobile")
        stringAdapter.toJson(writer, value.mobile)
        // Nullable properties go through null-safe adapters, so a null value is written as JSON
        // null instead of throwing.
        writer.name("apply_buddy_info")
        nullableApplyBuddyInfoAdapter.toJson(writer, value.applyBuddyInfo)
        writer.name("games")
        listOfApplyGameAdapter.toJson(writer, value.games)
        writer.name("reject_reasons")
        nullableListOfStringAdapter.toJson(writer, value.rejectReasons)
        writer.name("last_update_time")
        nullableLongAdapter.toJson(writer, value.lastUpdateTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AptitudeApplyResult)"
}
