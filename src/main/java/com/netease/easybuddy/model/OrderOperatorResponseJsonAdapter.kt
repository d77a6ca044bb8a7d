/*
 * Converts an OrderOperatorResponse to and from a JSON object with Moshi. fromJson reads the keys
 * in whatever order they arrive, matching "order" and "order_msg" against options by index and
 * skipping any other key, then builds the response once the object closes. A null "order" value,
 * or no "order" key at all, throws JsonDataException, while "order_msg" may be absent or null.
 * toJson always writes both keys, in that fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderOperatorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrderOperatorResponse>() {
    /**
     * The index of each name here is what selectName returns, so it must match the 0 and 1
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order", "order_msg")
    private val orderOperatorDataAdapter: JsonAdapter<OrderOperatorData> =
        moshi.adapter(OrderOperatorData::class.java).nonNull()
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    override fun toString(): String = "GeneratedJsonAdapter(OrderOperatorResponse)"

    override fun fromJson(reader: JsonReader): OrderOperatorResponse {
        var order: OrderOperatorData? = null
        var orderHint: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> order = orderOperatorDataAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'order' was null at ${reader.path}")
                1 -> orderHint = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognized key is consumed with its whole value, so extra server fields
                    // never break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // order is still null here only when the "order" key never appeared, because an explicit
        // null already threw above.
        return OrderOperatorResponse(
            order = order ?: throw JsonDataException("Required property 'order' missing at ${reader.path}"),
            orderHint = orderHint
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderOperatorResponse?) {
        if (value == null) {
            // This adapter rejects a null response; callers that need null output wrap it with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order")
        orderOperatorDataAdapter.toJson(writer, value.order)
        writer.name("order_msg")
        nullableStringAdapter.toJson(writer, value.orderHint)
        writer.endObject()
    }
}
