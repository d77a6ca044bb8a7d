/*
 * Maps TopRankInfo to a JSON object whose "id", "nickname", "avatar" and "score" keys feed the
 * buddyId, nickname, avatar and score properties. fromJson streams through the object, keeps each
 * known key in a nullable local and skips unknown keys. Only after the closing brace does it check
 * that all four were seen, and then it calls the constructor. toJson writes the same four keys
 * back in a fixed order, so the JSON name "id" round-trips to buddyId. Score is read and written
 * as a string, through the same string adapter as nickname and avatar.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TopRankInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TopRankInfo>() {
    /**
     * This order fixes selectName's return values: 0 is "id", 1 is "nickname", 2 is "avatar" and 3
     * is "score".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname", "avatar", "score")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    override fun fromJson(reader: JsonReader): TopRankInfo {
        var valueBuddyId: Int? = null
        var valueNickname: String? = null
        var valueAvatar: String? = null
        var valueScore: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The JSON key is "id", but the value is stored for buddyId, and the error
                // messages use the property name 'buddyId'.
                0 -> {
                    val buddyId = intAdapter.fromJson(reader)
                    if (buddyId != null) {
                        valueBuddyId = buddyId
                    } else {
                        throw JsonDataException("Non-null value 'buddyId' was null at ${reader.path}")
                    }
                }
                1 -> {
                    val nickname = stringAdapter.fromJson(reader)
                    if (nickname != null) {
                        valueNickname = nickname
                    } else {
                        throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                    }
                }
                2 -> {
                    val avatar = stringAdapter.fromJson(reader)
                    if (avatar != null) {
                        valueAvatar = avatar
                    } else {
                        throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
                    }
                }
                3 -> {
                    val score = stringAdapter.fromJson(reader)
                    if (score != null) {
                        valueScore = score
                    } else {
                        throw JsonDataException("Non-null value 'score' was null at ${reader.path}")
                    }
                }
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in property order, so only the first missing property is reported:
        // {"id":1,"nickname":"a"} fails naming 'avatar' even though score is missing too.
        return if(valueBuddyId == null) throw JsonDataException("Required property 'buddyId' missing at ${reader.path}") else if(valueNickname == null) throw JsonDataException("Required property 'nickname' missing at ${reader.path}") else if(valueAvatar == null) throw JsonDataException("Required property 'avatar' missing at ${reader.path}") else if(valueScore == null) throw JsonDataException("Required property 'score' missing at ${reader.path}") else TopRankInfo(valueBuddyId, valueNickname, valueAvatar, valueScore)
    }

    override fun toJson(writer: JsonWriter, topRankInfo: TopRankInfo?) {
        if (topRankInfo == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes the JSON name "id" rather than the property name, matching the key that fromJson
        // expects.
        writer.name("id")
        intAdapter.toJson(writer, topRankInfo.buddyId)
        writer.name("nickname")
        stringAdapter.toJson(writer, topRankInfo.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, topRankInfo.avatar)
        writer.name("score")
        stringAdapter.toJson(writer, topRankInfo.score)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopRankInfo)"
}
