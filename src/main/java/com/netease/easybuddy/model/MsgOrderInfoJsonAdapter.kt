/*
 * Reads and writes MsgOrderInfo as a JSON object with optional "order" and "buddy" members. Each
 * member is delegated to a nullSafe Moshi adapter for OrderInfo or BuddyInfoForMsg. Neither key is
 * required, so a missing key and an explicit null both leave that field null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MsgOrderInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MsgOrderInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order", "buddy")
    private val nullableOrderInfoAdapter: JsonAdapter<OrderInfo?> = moshi.adapter(OrderInfo::class.java).nullSafe()
    private val nullableBuddyInfoForMsgAdapter: JsonAdapter<BuddyInfoForMsg?> = moshi.adapter(BuddyInfoForMsg::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): MsgOrderInfo {
        // Both fields start null and stay null if their key never appears, so {} yields
        // MsgOrderInfo(null, null).
        var order: OrderInfo? = null
        var buddy: BuddyInfoForMsg? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> order = nullableOrderInfoAdapter.fromJson(reader)
                // A repeated key keeps its last value.
                1 -> buddy = nullableBuddyInfoForMsgAdapter.fromJson(reader)
                -1 -> {
                    /*
                     * Unknown name, skip it.
                     */
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MsgOrderInfo(
            order,
            buddy
        )
    }

    override fun toJson(writer: JsonWriter, value: MsgOrderInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written every time, and a null field is handed to its nullSafe adapter
        // rather than left out.
        writer.beginObject()
        writer.name("order")
        nullableOrderInfoAdapter.toJson(writer, value.order)
        writer.name("buddy")
        nullableBuddyInfoForMsgAdapter.toJson(writer, value.buddy)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MsgOrderInfo)"
}
