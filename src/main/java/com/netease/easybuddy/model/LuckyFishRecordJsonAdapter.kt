/*
 * Converts LuckyFishRecord to and from a JSON object with keys time, user_name, result_desc and
 * user_id, all four required and non-null. fromJson fills one nullable local per key while it
 * walks the object, then builds the record only after endObject, so a missing key is reported once
 * the whole object is read. toJson writes the same four keys through the same long and string
 * adapters, so its output can be read back by fromJson.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LuckyFishRecordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LuckyFishRecord>() {

    /**
     * The index of each name here is the branch number in fromJson's when; selectName returns that
     * index, or -1 for any other key, so reordering this list means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "user_name",
            "result_desc", "user_id")

    /**
     * nonNull makes a JSON null fail as a JsonDataException inside the adapter, so the elvis
     * throws after each read act only as a type-level guard.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): LuckyFishRecord {
        var time: Long? = null
        var userName: String? = null
        var resultDesc: String? = null
        var userId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> time = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                1 -> userName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userName' was null at ${reader.path}")
                2 -> resultDesc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'resultDesc' was null at ${reader.path}")
                3 -> userId = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required-ness is checked only here, e.g. {"time":1,"user_name":"a","result_desc":"b"}
        // reads fine until this point, then throws for 'userId'; if a key repeats, its last value
        // wins.
        return LuckyFishRecord(
                time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
                userName = userName ?: throw JsonDataException("Required property 'userName' missing at ${reader.path}"),
                resultDesc = resultDesc ?: throw JsonDataException("Required property 'resultDesc' missing at ${reader.path}"),
                userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: LuckyFishRecord?) {
        // A null record is rejected rather than written as JSON null; callers needing nulls use
        // the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in a fixed order using the snake_case names from options, not the
        // Kotlin property names.
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("user_name")
        stringAdapter.toJson(writer, value.userName)
        writer.name("result_desc")
        stringAdapter.toJson(writer, value.resultDesc)
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LuckyFishRecord)"
}
