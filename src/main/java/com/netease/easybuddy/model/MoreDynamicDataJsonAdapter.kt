/*
 * Converts between a JSON object and MoreDynamicData, which holds three lists keyed "moments",
 * "good_at_games" and "tasks". Each list goes through its own Moshi list adapter, built once in
 * the constructor. fromJson collects the lists by key and builds the object only after the whole
 * JSON object has been read. toJson writes the same three keys in fixed order. All three keys are
 * required on read, and a JSON null for any of them is rejected.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MoreDynamicDataJsonAdapter(moshi: Moshi) : JsonAdapter<MoreDynamicData>() {
    /**
     * Each name's position here is the index that selectName returns, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("moments", "good_at_games", "tasks")
    /**
     * nonNull makes the list adapter reject a JSON null in place of the whole list.
     */
    private val listOfMomentAdapter: JsonAdapter<List<Moment>> = moshi.adapter<List<Moment>>(
            Types.newParameterizedType(List::class.java, Moment::class.java)).nonNull()
    private val listOfGoodAtGameAdapter: JsonAdapter<List<GoodAtGame>> = moshi.adapter<List<GoodAtGame>>(
            Types.newParameterizedType(List::class.java, GoodAtGame::class.java)).nonNull()
    private val listOfUnlockTaskAdapter: JsonAdapter<List<UnlockTask>> = moshi.adapter<List<UnlockTask>>(
            Types.newParameterizedType(List::class.java, UnlockTask::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): MoreDynamicData {
        // Each local stays null until its key is read, which is how a missing key is caught after
        // the loop.
        var dts: List<Moment>? = null
        var skills: List<GoodAtGame>? = null
        var tasks: List<UnlockTask>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later list overwrites the earlier one.
                0 -> dts = listOfMomentAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'moments' was null at " + reader.path)
                1 -> skills = listOfGoodAtGameAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'games' was null at " + reader.path)
                2 -> tasks = listOfUnlockTaskAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'tasks' was null at " + reader.path)
                -1 -> {
                    /*
                     * Unknown name, skip it.
                     */
                    reader.skipName()
                    // For a name not in options, both the name and its whole value, nested arrays
                    // or objects included, are skipped, so the loop stays on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"moments":[],"tasks":[]} reaches here with skills still null and throws a
        // missing-property error carrying the reader's path.
        return MoreDynamicData(
                dts ?: throw JsonDataException("Required property 'moments' missing at " + reader.path),
                skills ?: throw JsonDataException("Required property 'games' missing at " + reader.path),
                tasks ?: throw JsonDataException("Required property 'tasks' missing at " + reader.path)
        )
    }

    override fun toJson(writer: JsonWriter, value: MoreDynamicData?) {
        if (value == null) {
            // A null value is refused here rather than written, as the message says; callers that
            // need to write null wrap this adapter in nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moments")
        listOfMomentAdapter.toJson(writer, value.moments)
        writer.name("good_at_games")
        listOfGoodAtGameAdapter.toJson(writer, value.goodAtGames)
        writer.name("tasks")
        listOfUnlockTaskAdapter.toJson(writer, value.tasks)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MoreDynamicData)"
}
