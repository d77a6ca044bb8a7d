/*
 * Reads and writes BuddyGift as a JSON object with four keys, each mapped to a property whose name
 * differs from the key: "rules" to activityRules, "buddy_list" to buddyList, "left_times" to
 * leftTimes and "gift_records" to giftRecords. Adapters for the list and Int values, including the
 * GoddessInfo and ReceiveRecord element types, are looked up from Moshi once, when this adapter is
 * constructed, and are reused on every call. fromJson collects the values in any key order, skips
 * unknown keys, and then requires all four. toJson emits them in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BuddyGiftJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyGift>() {
    /**
     * The index of each name is the branch number in fromJson; "rules" is index 0 and fills
     * activityRules.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rules", "buddy_list", "left_times", "gift_records")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java, String::class.java)).nonNull()
    private val listOfGoddessInfoAdapter: JsonAdapter<List<GoddessInfo>> =
        moshi.adapter<List<GoddessInfo>>(Types.newParameterizedType(MutableList::class.java, GoddessInfo::class.java)).nonNull()
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()
    /**
     * Each element type is resolved through the given Moshi, so a type it cannot adapt makes this
     * constructor fail rather than a later read.
     */
    private val listOfReceiveRecordAdapter: JsonAdapter<List<ReceiveRecord>> =
        moshi.adapter<List<ReceiveRecord>>(Types.newParameterizedType(MutableList::class.java, ReceiveRecord::class.java)).nonNull()

    /**
     * Each local stays null until its key is read; null afterwards is what marks the property as
     * missing.
     */
    override fun fromJson(reader: JsonReader): BuddyGift {
        var activityRules: List<String>? = null
        var buddyList: List<GoddessInfo>? = null
        var leftTimes: Int? = null
        var giftRecords: List<ReceiveRecord>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> activityRules =
                    listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'activityRules' was null at ${reader.path}"
                    )
                1 -> buddyList = listOfGoddessInfoAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'buddyList' was null at ${reader.path}"
                )
                // The Int adapter rejects a JSON null here through nonNull, so the elvis branch is
                // the only other way this field fails.
                2 -> leftTimes =
                    intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'leftTimes' was null at ${reader.path}")
                3 -> giftRecords = listOfReceiveRecordAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'giftRecords' was null at ${reader.path}"
                )
                else -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    // Skipping both name and value keeps the reader in step, so the next hasNext
                    // sees the following key even if the unknown value was a nested structure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so input that carries only "rules" fails on buddyList
        // first.
        if (activityRules == null) {
            throw JsonDataException("Required property 'activityRules' missing at ${reader.path}")
        }
        if (buddyList == null) {
            throw JsonDataException("Required property 'buddyList' missing at ${reader.path}")
        }
        if (leftTimes == null) {
            throw JsonDataException("Required property 'leftTimes' missing at ${reader.path}")
        }
        if (giftRecords == null) {
            throw JsonDataException("Required property 'giftRecords' missing at ${reader.path}")
        }
        // Every local has been null-checked above, so smart casts let them be passed as non-null
        // values.
        return BuddyGift(
            activityRules = activityRules,
            buddyList = buddyList,
            leftTimes = leftTimes,
            giftRecords = giftRecords
        )
    }

    override fun toJson(writer: JsonWriter, value: BuddyGift?) {
        // A null BuddyGift is refused here; callers writing nullable values need nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are written in the same order as the options list, whatever order the input had,
        // and skipped unknown keys are lost on a round trip.
        writer.beginObject()
        writer.name("rules")
        listOfStringAdapter.toJson(writer, value.activityRules)
        writer.name("buddy_list")
        listOfGoddessInfoAdapter.toJson(writer, value.buddyList)
        writer.name("left_times")
        intAdapter.toJson(writer, value.leftTimes)
        writer.name("gift_records")
        listOfReceiveRecordAdapter.toJson(writer, value.giftRecords)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyGift)"
}
