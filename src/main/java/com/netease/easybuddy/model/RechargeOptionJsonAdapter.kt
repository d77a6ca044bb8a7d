/*
 * Converts RechargeOption objects to and from JSON objects with Moshi, mapping the keys id,
 * recharge_money, income_money and coupon_money onto its four properties. fromJson matches each
 * key against the options table, reads its value with an Int or Double adapter, and after the
 * object ends throws if any of the four was never seen. toJson writes all four keys in the same
 * order; none of them may be null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RechargeOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RechargeOption>() {
    /**
     * Indexes 0 to 3 of this list correspond to the when branches in fromJson, so both must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "recharge_money",
            "income_money", "coupon_money")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * One Double adapter serves all three money fields, since they share a type and the adapter
     * keeps no per-field state.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

    override fun fromJson(reader: JsonReader): RechargeOption {
        var id: Int? = null
        var rechargeMoney: Double? = null
        var incomeMoney: Double? = null
        var couponMoney: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any name not in options yields -1 and is skipped; a repeated known name overwrites
            // its earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    rechargeMoney = doubleAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'rechargeMoney' was null at ${reader.path}")
                }
                2 -> {
                    incomeMoney = doubleAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'incomeMoney' was null at ${reader.path}")
                }
                3 -> {
                    couponMoney = doubleAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'couponMoney' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key even when the unknown value is a nested object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {"id":2,"recharge_money":10.0,"income_money":10.0} is read fully and
        // then fails here because coupon_money never appeared.
        return RechargeOption(
                id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                rechargeMoney ?: throw JsonDataException("Required property 'rechargeMoney' missing at ${reader.path}"),
                incomeMoney ?: throw JsonDataException("Required property 'incomeMoney' missing at ${reader.path}"),
                couponMoney ?: throw JsonDataException("Required property 'couponMoney' missing at ${reader.path}")
        )
    }

    /**
     * A null RechargeOption is rejected outright, and every property is written with no null
     * handling.
     */
    override fun toJson(writer: JsonWriter, value: RechargeOption?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("recharge_money")
        doubleAdapter.toJson(writer, value.rechargeMoney)

        writer.name("income_money")
        doubleAdapter.toJson(writer, value.incomeMoney)

        writer.name("coupon_money")
        doubleAdapter.toJson(writer, value.couponMoney)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RechargeOption)"
    }
}
