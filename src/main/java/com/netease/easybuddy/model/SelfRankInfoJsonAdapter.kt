/*
 * Converts between a JSON object and SelfRankInfo with Moshi, reading keys in any order and
 * writing them in a fixed order. fromJson matches each key against the options table and passes
 * its value to an Int or String adapter built once from the supplied Moshi. It keeps the results
 * in locals until the object ends. Only rank_change may be absent or null; any other missing or
 * null property raises a JsonDataException naming the reader path.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("NullableProblems")
class SelfRankInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelfRankInfo>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this order; for example a "rank_change" key yields 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "nickname", "avatar", "score", "rank",
            "rank_change", "score_gap")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java)
            .nonNull()

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java).nonNull()

    /**
     * Unlike intAdapter, this adapter turns a JSON null into a Kotlin null instead of failing,
     * which is what lets rank_change be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.java).nullSafe()

    /**
     * Values go into nullable locals because keys may arrive in any order; if a key appears twice,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): SelfRankInfo {
        var buddyId: Int? = null
        var nickname: String? = null
        var avatar: String? = null
        var score: Int? = null
        var rank: Int? = null
        var rankChange: Int? = null
        var scoreGap: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buddyId = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'buddyId' was null at ${reader.path}")
                1 -> nickname = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                2 -> avatar = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
                3 -> score = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'score' was null at ${reader.path}")
                4 -> rank = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'rank' was null at ${reader.path}")
                5 -> rankChange = nullableIntAdapter.fromJson(reader)
                6 -> scoreGap = intAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'scoreGap' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the value as well as the name keeps the reader positioned at the
                    // next key or at the object's end.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only here, after endObject, so an absent key is reported once the
        // whole object is read; rankChange is passed through and may be null.
        return SelfRankInfo(
                buddyId ?: throw JsonDataException("Required property 'buddyId' missing at ${reader.path}"),
                nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
                avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"),
                score ?: throw JsonDataException("Required property 'score' missing at ${reader.path}"),
                rank ?: throw JsonDataException("Required property 'rank' missing at ${reader.path}"),
                rankChange,
                scoreGap ?: throw JsonDataException("Required property 'scoreGap' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: SelfRankInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.buddyId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.name("rank")
        intAdapter.toJson(writer, value.rank)
        writer.name("rank_change")
        // A null rankChange goes through the null-safe adapter, which writes a JSON null for it
        // instead of throwing.
        nullableIntAdapter.toJson(writer, value.rankChange)
        writer.name("score_gap")
        intAdapter.toJson(writer, value.scoreGap)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SelfRankInfo)"
}
