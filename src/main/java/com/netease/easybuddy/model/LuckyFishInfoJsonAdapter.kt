/*
 * Converts between JSON objects and LuckyFishInfo with Moshi, mapping seven snake_case keys to the
 * object's properties. The constructor builds one delegate adapter per property type from the
 * supplied Moshi, and both fromJson and toJson route each key through its delegate. fromJson reads
 * keys in any order into local nullables, then builds the object and throws JsonDataException if a
 * required key is absent. Only last_win_info may be null or missing. toJson writes all seven keys
 * in a fixed order and rejects a null root value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LuckyFishInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LuckyFishInfo>() {

    /**
     * selectName returns a key's position in this list, so the numbered branches in fromJson
     * depend on this order. Reordering the keys without renumbering the branches would send values
     * to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total_award_items",
        "last_win_info",
        "is_active",
        "is_join",
        "cur_acc_dmd",
        "cur_award_item",
        "end_time"
    )

    /**
     * nonNull makes the list delegate reject a JSON null instead of returning it, so
     * total_award_items cannot be read as null.
     */
    private val listOfLuckyFishAwardAdapter: JsonAdapter<List<LuckyFishAward>> =
        moshi.adapter<List<LuckyFishAward>>(Types.newParameterizedType(List::class.java, LuckyFishAward::class.java))
            .nonNull()

    /**
     * nullSafe lets last_win_info read and write null, which matches its nullable local and the
     * lack of a missing-key check for it.
     */
    private val nullableLastWinInfoAdapter: JsonAdapter<LastWinInfo> =
        moshi.adapter<LastWinInfo>(LastWinInfo::class.java).nullSafe()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java).nonNull()

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java).nonNull()

    private val luckyFishAwardAdapter: JsonAdapter<LuckyFishAward> =
        moshi.adapter<LuckyFishAward>(LuckyFishAward::class.java).nonNull()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(LuckyFishInfo)"

    override fun fromJson(reader: JsonReader): LuckyFishInfo {
        reader.beginObject()
        // Each local starts as null, so after the loop a null means the key never appeared (or,
        // for lastWinInfo, that it held null).
        var totalAwardItems: List<LuckyFishAward>? = null
        var lastWinInfo: LastWinInfo? = null
        var isActive: Int? = null
        var isJoin: Boolean? = null
        var curAccDmd: Float? = null
        var curAwardItem: LuckyFishAward? = null
        var endTime: Long? = null
        // Keys may arrive in any order; a repeated key overwrites the earlier value, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalAwardItems =
                    listOfLuckyFishAwardAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'awardItems' was null at ${reader.path}"
                    )

                1 -> lastWinInfo = nullableLastWinInfoAdapter.fromJson(reader)
                2 -> isActive =
                    intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'isActive' was null at ${reader.path}"
                    )

                3 -> isJoin =
                    booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'isJoin' was null at ${reader.path}"
                    )

                4 -> curAccDmd =
                    floatAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'currDmd' was null at ${reader.path}"
                    )

                5 -> curAwardItem =
                    luckyFishAwardAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'currAward' was null at ${reader.path}"
                    )

                6 -> endTime =
                    longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'endTime' was null at ${reader.path}"
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a whole nested object or array, so an unknown key with a
                    // complex value does not throw off the loop.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned after this object
        // for any enclosing parser.
        reader.endObject()
        // Only absent keys reach these throws; for example, input without end_time fails here with
        // "Required property 'endTime' missing". The messages use the Kotlin property names, not
        // the JSON keys.
        return LuckyFishInfo(
            awardItems = totalAwardItems ?: throw JsonDataException(
                "Required property 'awardItems' missing at ${reader.path}"
            ),
            lastWinInfo = lastWinInfo,
            isActive = isActive ?: throw JsonDataException(
                "Required property 'isActive' missing at ${reader.path}"
            ),
            isJoin = isJoin ?: throw JsonDataException(
                "Required property 'isJoin' missing at ${reader.path}"
            ),
            currDmd = curAccDmd ?: throw JsonDataException(
                "Required property 'currDmd' missing at ${reader.path}"
            ),
            currAward = curAwardItem ?: throw JsonDataException(
                "Required property 'currAward' missing at ${reader.path}"
            ),
            endTime = endTime ?: throw JsonDataException(
                "Required property 'endTime' missing at ${reader.path}"
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: LuckyFishInfo?
    ) {
        // A null root fails immediately; callers that need to write null must wrap this adapter
        // with nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written through the same delegate used to read it, so output keeps the
        // snake_case names that fromJson expects.
        writer.beginObject()
        writer.name("total_award_items")
        listOfLuckyFishAwardAdapter.toJson(writer, value.awardItems)
        writer.name("last_win_info")
        nullableLastWinInfoAdapter.toJson(writer, value.lastWinInfo)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.name("is_join")
        booleanAdapter.toJson(writer, value.isJoin)
        writer.name("cur_acc_dmd")
        floatAdapter.toJson(writer, value.currDmd)
        writer.name("cur_award_item")
        luckyFishAwardAdapter.toJson(writer, value.currAward)
        writer.name("end_time")
        longAdapter.toJson(writer, value.endTime)
        writer.endObject()
    }
}
