/*
 * Maps BuddyCouponOptions to a JSON object holding a Double under "max_money", a list of Doubles
 * under "money_options" and a list of Ints under "valid_days_options". fromJson stores each value
 * in a nullable local while walking the keys in whatever order they arrive, skipping keys it does
 * not know. Only after the whole object has been read does it check that all three are present, so
 * an instance is built only from complete input. toJson writes the three keys in a fixed order
 * through the same member adapters.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BuddyCouponOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyCouponOptions>() {
    /**
     * Indices 0, 1 and 2 of these names are what the when in fromJson switches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("max_money", "money_options", "valid_days_options")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java).nonNull()
    /**
     * javaObjectType supplies the boxed class, because a list's element type cannot be a
     * primitive.
     */
    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
        moshi.adapter<List<Double>>(Types.newParameterizedType(MutableList::class.java, Double::class.javaObjectType)).nonNull()
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)).nonNull()

    /**
     * A key that appears twice is assigned twice, so the later value wins.
     */
    override fun fromJson(reader: JsonReader): BuddyCouponOptions {
        var maxMoney: Double? = null
        var moneyOptions: List<Double>? = null
        var validDaysOptions: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> maxMoney = doubleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'maxMoney' was null at ${reader.path}")
                1 -> moneyOptions = listOfDoubleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'moneyOptions' was null at ${reader.path}")
                2 -> validDaysOptions = listOfIntAdapter.fromJson(reader)
                    ?: throw JsonDataException(
                        "Non-null value 'validDaysOptions' was null at " + reader.path
                    )
                else -> {
                    /* Unknown name, skip it. */
                    reader.skipName()
                    // When selectName finds no match it leaves the name unread, so it has to be
                    // skipped before its value; skipValue also drops nested arrays or objects
                    // whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence can only be judged after endObject, once every key has had its chance; the
        // first missing field found is the one reported.
        if (maxMoney == null) {
            throw JsonDataException("Required property 'maxMoney' missing at ${reader.path}")
        }
        if (moneyOptions == null) {
            throw JsonDataException("Required property 'moneyOptions' missing at ${reader.path}")
        }
        if (validDaysOptions == null) {
            throw JsonDataException("Required property 'validDaysOptions' missing at ${reader.path}")
        }
        return BuddyCouponOptions(
            maxMoney = maxMoney,
            moneyOptions = moneyOptions,
            validDaysOptions = validDaysOptions,
        )
    }

    override fun toJson(writer: JsonWriter, value: BuddyCouponOptions?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Output key order stays the same whatever order the input used, and unknown input keys
        // are not written back.
        writer.beginObject()
        writer.name("max_money")
        doubleAdapter.toJson(writer, value.maxMoney)
        writer.name("money_options")
        listOfDoubleAdapter.toJson(writer, value.moneyOptions)
        writer.name("valid_days_options")
        listOfIntAdapter.toJson(writer, value.validDaysOptions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyCouponOptions)"
}
