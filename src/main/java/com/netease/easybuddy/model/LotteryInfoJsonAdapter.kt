/*
 * Converts between JSON objects and LotteryInfo, mapping snake_case keys to its properties, with
 * "award_options_ver" mapped to version. fromJson matches each key to an index in options and
 * hands the value to a child adapter built once in the constructor. It holds the results in
 * nullable locals and builds LotteryInfo only after the object is closed, so a missing required
 * key is reported at that point. cur_acc_dmd is the only key that may be absent or null. toJson
 * writes all seven keys in a fixed order and rejects a null LotteryInfo.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LotteryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LotteryInfo>() {
    /**
     * The position of each name is the index that the when branches in fromJson match on, so
     * inserting or reordering a name shifts every branch; for example, "award_options_ver" is
     * index 2 and is read into version.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tickets", "balance_dmd", "award_options_ver", "cur_acc_dmd", "award_options", "user_award_infos", "actions")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

    /**
     * Wraps the same Float adapter with nullSafe, so a JSON null for cur_acc_dmd becomes a Kotlin
     * null instead of an error.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.java).nullSafe()

    private val listOfAwardOptionAdapter: JsonAdapter<List<AwardOption>> =
        moshi.adapter<List<AwardOption>>(Types.newParameterizedType(List::class.java, AwardOption::class.java)).nonNull()

    private val listOfUserAwardInfoAdapter: JsonAdapter<List<UserAwardInfo>> =
        moshi.adapter<List<UserAwardInfo>>(Types.newParameterizedType(List::class.java, UserAwardInfo::class.java)).nonNull()

    private val listOfActionAdapter: JsonAdapter<List<Action>> =
        moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java, Action::class.java)).nonNull()

    /**
     * Each key that is read overwrites its local, so a duplicated key keeps its last value. A JSON
     * null for a required key fails at once while reading, but a missing key fails only when the
     * object is built.
     */
    override fun fromJson(reader: JsonReader): LotteryInfo {
        var tickets: Int? = null
        var balanceDmd: Float? = null
        var version: Int? = null
        var curAccDmd: Float? = null
        var awardOptions: List<AwardOption>? = null
        var userAwardInfos: List<UserAwardInfo>? = null
        var actions: List<Action>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tickets = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'tickets' was null at ${reader.path}")
                }

                1 -> {
                    balanceDmd = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'balanceDmd' was null at ${reader.path}")
                }

                2 -> {
                    version = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'version' was null at ${reader.path}")
                }

                3 -> {
                    // No null check here, so an explicit null and an absent key both leave
                    // curAccDmd null.
                    curAccDmd = nullableFloatAdapter.fromJson(reader)
                }

                4 -> {
                    awardOptions = listOfAwardOptionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'awardOptions' was null at ${reader.path}")
                }

                5 -> {
                    userAwardInfos = listOfUserAwardInfoAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userAwardInfos' was null at ${reader.path}")
                }

                6 -> {
                    actions = listOfActionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'actions' was null at ${reader.path}")
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 for any name not in options, and both the name and its
                    // whole value, including nested content, must be consumed so the reader stops
                    // at the next key; unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The reader has already left the object, so these errors report the object's path and not
        // the path of a field.
        return LotteryInfo(
            tickets = tickets ?: throw JsonDataException("Required property 'tickets' missing at ${reader.path}"),
            balanceDmd = balanceDmd ?: throw JsonDataException("Required property 'balanceDmd' missing at ${reader.path}"),
            version = version ?: throw JsonDataException("Required property 'version' missing at ${reader.path}"),
            curAccDmd = curAccDmd,
            awardOptions = awardOptions ?: throw JsonDataException("Required property 'awardOptions' missing at ${reader.path}"),
            userAwardInfos = userAwardInfos ?: throw JsonDataException("Required property 'userAwardInfos' missing at ${reader.path}"),
            actions = actions ?: throw JsonDataException("Required property 'actions' missing at ${reader.path}")
        )
    }

    /**
     * Writing a null LotteryInfo requires wrapping this adapter with nullSafe. Keys are emitted in
     * the same order as options, and cur_acc_dmd is passed through the null-safe adapter so that a
     * null value is written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LotteryInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("tickets")
        intAdapter.toJson(writer, value.tickets)
        writer.name("balance_dmd")
        floatAdapter.toJson(writer, value.balanceDmd)
        writer.name("award_options_ver")
        // The version property goes out under "award_options_ver", which mirrors index 2 in
        // options so that a round trip keeps the value.
        intAdapter.toJson(writer, value.version)
        writer.name("cur_acc_dmd")
        nullableFloatAdapter.toJson(writer, value.curAccDmd)
        writer.name("award_options")
        listOfAwardOptionAdapter.toJson(writer, value.awardOptions)
        writer.name("user_award_infos")
        listOfUserAwardInfoAdapter.toJson(writer, value.userAwardInfos)
        writer.name("actions")
        listOfActionAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LotteryInfo)"
}
