/*
 * Converts banner JSON to and from Banner, mapping the wire key interval to interval and
 * banner_list to items. The items are a list of BannerItem, decoded by whatever adapter Moshi
 * resolves for that element type. fromJson requires banner_list, treats interval as optional with
 * the model's default, and fails on explicit nulls. toJson always writes both keys in a fixed
 * order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BannerJsonAdapter(moshi: Moshi) : JsonAdapter<Banner>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("interval", "banner_list")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType).nonNull()
    /**
     * Moshi builds this adapter from the parameterized List<BannerItem> type, so each element is
     * decoded by the adapter it resolves for BannerItem. An exception from any one element
     * propagates and fails the whole Banner.
     */
    private val listOfBannerItemAdapter: JsonAdapter<List<BannerItem>> =
        moshi.adapter<List<BannerItem>>(
            Types.newParameterizedType(
                List::class.java,
                BannerItem::class.java
            )
        ).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(Banner)"

    override fun fromJson(reader: JsonReader): Banner {
        var interval: Int? = null
        var banners: List<BannerItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error messages name the Kotlin property items rather than the wire key
                // banner_list.
                0 -> interval = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'interval' was null at " + reader.path)
                1 -> banners = listOfBannerItemAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'items' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the list is required, so {"banner_list":[]} succeeds with an empty items list and
        // the default interval.
        if (banners == null) throw JsonDataException("Required property 'items' missing at ${reader.path}")
        // Build with the default interval, then override it only if it was present in the JSON.
        val result = Banner(items = banners)
        return result.copy(interval = interval ?: result.interval)
    }

    override fun toJson(writer: JsonWriter, value: Banner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        intAdapter.toJson(writer, value.interval)
        writer.name("banner_list")
        listOfBannerItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
