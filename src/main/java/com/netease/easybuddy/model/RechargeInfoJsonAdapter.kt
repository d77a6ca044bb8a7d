/*
 * Converts RechargeInfo objects to and from JSON objects with Moshi, mapping snake_case keys such
 * as pay_type and order_id onto its properties. fromJson reads each key once, hands its value to
 * one of the per-type adapters built from the supplied Moshi, and checks afterwards that every
 * required property was seen. toJson writes the same six keys back in a fixed order. description
 * is the only property that may be null or absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RechargeInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RechargeInfo>() {
    /**
     * The position of each name here is the index selectName returns and the when branches in
     * fromJson match on, so reordering this list without the branches would send values to the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pay_type", "account",
            "description", "pay_entry", "order_id", "money")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * nullSafe lets description read and write JSON null, unlike the nonNull adapters.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

    override fun fromJson(reader: JsonReader): RechargeInfo {
        // Each local starts as null so that after the loop null means the key never appeared; a
        // repeated key overwrites the earlier value.
        var payType: Int? = null
        var account: String? = null
        var description: String? = null
        var payEntry: String? = null
        var orderId: Long? = null
        var money: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    payType = intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'payType' was null at ${reader.path}")
                }
                1 -> {
                    account = stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'account' was null at ${reader.path}")
                }
                2 -> {
                    // A JSON null and a missing description both end as null, so this property
                    // skips the required check below.
                    description = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    payEntry = stringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'payEntry' was null at ${reader.path}")
                }
                4 -> {
                    // Reading order_id as Long keeps ids beyond the Int range, such as 3000000000.
                    orderId = longAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'orderId' was null at ${reader.path}")
                }
                5 -> {
                    money = doubleAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a nested object or array whole, leaving the reader on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run only after the whole object is consumed, so
        // {"pay_type":1,"account":"a","pay_entry":"p","money":9.9} fails here on the missing
        // order_id.
        return RechargeInfo(
                payType ?: throw JsonDataException("Required property 'payType' missing at ${reader.path}"),
                account ?: throw JsonDataException("Required property 'account' missing at ${reader.path}"),
                description,
                payEntry ?: throw JsonDataException("Required property 'payEntry' missing at ${reader.path}"),
                orderId ?: throw JsonDataException("Required property 'orderId' missing at ${reader.path}"),
                money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: RechargeInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pay_type")
        intAdapter.toJson(writer, value.payType)

        writer.name("account")
        stringAdapter.toJson(writer, value.account)

        writer.name("description")
        // For a null description nullSafe writes JSON null; whether the key then appears depends
        // on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("pay_entry")
        stringAdapter.toJson(writer, value.payEntry)

        writer.name("order_id")
        longAdapter.toJson(writer, value.orderId)

        writer.name("money")
        doubleAdapter.toJson(writer, value.money)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RechargeInfo)"
    }
}
