/*
 * Reads and writes LotteryRankInfo as a JSON object with the keys "infos", a list of LotteryRank,
 * and "name", a string; both keys are required and must be non-null. fromJson fills locals while
 * skipping unknown keys and builds the object after endObject. toJson writes both keys in that
 * order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LotteryRankInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LotteryRankInfo>() {
    /**
     * Index 0 maps to infos and index 1 to name, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("infos", "name")

    private val listOfLotteryRankAdapter: JsonAdapter<List<LotteryRank>> =
        moshi.adapter<List<LotteryRank>>(Types.newParameterizedType(List::class.java, LotteryRank::class.java)).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * A duplicated key keeps its last value. An explicit null fails as soon as it is read, while a
     * missing key fails only when LotteryRankInfo is constructed.
     */
    override fun fromJson(reader: JsonReader): LotteryRankInfo {
        var infos: List<LotteryRank>? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    infos = listOfLotteryRankAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'infos' was null at ${reader.path}")
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped by consuming both the name and its value, which
                    // keeps the reader positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return LotteryRankInfo(
            infos = infos ?: throw JsonDataException("Required property 'infos' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}")
        )
    }

    /**
     * A null LotteryRankInfo is rejected; nullable output requires the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: LotteryRankInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("infos")
        listOfLotteryRankAdapter.toJson(writer, value.infos)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LotteryRankInfo)"
}
