/*
 * Converts a BuddyCouponList to and from a JSON object with the keys "max_send_count_per_day" and
 * "coupon_list", handing the integer and the BuddyCoupon list to adapters taken from the Moshi
 * instance given to the constructor. fromJson accepts keys in any order and skips unknown ones. It
 * requires the list but treats the count as optional, falling back to the default that
 * BuddyCouponList itself supplies. toJson always writes both keys in a fixed order and rejects a
 * null value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BuddyCouponListJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyCouponList>() {
    /**
     * The position of each name is the index selectName returns, so 0 is the count and 1 is the
     * list in fromJson; reordering these strings swaps which field gets filled.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("max_send_count_per_day", "coupon_list")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()
    /**
     * nonNull makes a JSON null inside this value raise JsonDataException instead of producing a
     * null list.
     */
    private val listOfBuddyCouponAdapter: JsonAdapter<List<BuddyCoupon>> =
        moshi.adapter<List<BuddyCoupon>>(
            Types.newParameterizedType(MutableList::class.java, BuddyCoupon::class.java)
        ).nonNull()

    override fun fromJson(reader: JsonReader): BuddyCouponList {
        var maxCountPerDay: Int? = null
        var items: List<BuddyCoupon>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> maxCountPerDay = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'maxCountPerDay' was null at " + reader.path)
                1 -> items = listOfBuddyCouponAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
                else -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the list is checked; a missing count leaves maxCountPerDay null, and the copy below
        // handles that case.
        if (items == null) {
            throw JsonDataException("Required property 'items' missing at ${reader.path}")
        }
        // Build with the default count first, then override it if one was read
        val result = BuddyCouponList(
            items = items,
        )
        // Example: {"coupon_list":[]} keeps the constructor's default count, while
        // {"max_send_count_per_day":3,"coupon_list":[]} gives 3.
        return result.copy(
            maxCountPerDay = maxCountPerDay ?: result.maxCountPerDay
        )
    }

    override fun toJson(writer: JsonWriter, value: BuddyCouponList?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("max_send_count_per_day")
        intAdapter.toJson(writer, value.maxCountPerDay)
        writer.name("coupon_list")
        listOfBuddyCouponAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyCouponList)"
}
