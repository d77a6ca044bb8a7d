/*
 * Maps WalletCouponList to a JSON object whose only key, coupon_list, holds an array of
 * CouponItem. Converting each element is delegated to a list adapter that Moshi builds once for
 * List<CouponItem>. Reading requires the key to be present and non-null, while writing always
 * emits it.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class WalletCouponListJsonAdapter(moshi: Moshi) : JsonAdapter<WalletCouponList>() {
    /**
     * A single name, so selectName returns 0 for coupon_list and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coupon_list")

    private val listOfCouponItemAdapter: JsonAdapter<List<CouponItem>> =
        moshi.adapter<List<CouponItem>>(Types.newParameterizedType(List::class.java, CouponItem::class.java)
        ).nonNull()

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WalletCouponList").append(')') }

    override fun fromJson(reader: JsonReader): WalletCouponList {
        // Stays null until coupon_list is read, so an object such as {} reaches the
        // missing-property error.
        var items: List<CouponItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value_ = listOfCouponItemAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
                    } else {
                        items = value_
                    }
                }
                -1 -> {
                    // Unknown keys and their values are discarded, so {"coupon_list":[],"x":1}
                    // still yields a list with no items.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is valid here and produces a WalletCouponList with zero items; only
        // absence fails.
        return WalletCouponList(items ?: throw JsonDataException(
            "Required property 'items' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value_: WalletCouponList?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coupon_list")
        listOfCouponItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
