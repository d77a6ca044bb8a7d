/*
 * Converts an OrderPreviewInfo to and from a JSON object with Moshi. fromJson collects up to nine
 * keys into locals, skipping unknown ones, then builds the object from the six required values.
 * The three optional values are layered on afterwards with copy, so the class's own constructor
 * defaults stay in place when a key is missing. An explicit JSON null is rejected for every key
 * except "discount". For "discount", the discountSet flag separates an explicit null from an
 * absent key. toJson writes all nine keys every time.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderPreviewInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderPreviewInfo>() {
    /**
     * selectName returns a key's position in this list, so branches 0 to 8 in fromJson depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "buddy", "mine_id", "unit_price", "balance", "coupon_list",
        "reward_money_options", "reward_money_input_floor", "reward_tip", "discount"
    )
    private val orderBuddyAdapter: JsonAdapter<OrderBuddy> =
        moshi.adapter(OrderBuddy::class.java).nonNull()
    /**
     * Shared by "mine_id" and "reward_money_input_floor"; nonNull makes a JSON null fail rather
     * than yield a null Int.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()
    /**
     * Shared by "unit_price" and "balance".
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java).nonNull()
    private val listOfCouponItemAdapter: JsonAdapter<List<CouponItem>> =
        moshi.adapter<List<CouponItem>>(
            Types.newParameterizedType(List::class.java, CouponItem::class.java)
        ).nonNull()
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
        ).nonNull()
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()
    /**
     * nullSafe is used here, unlike the other adapters, so a JSON null for "discount" is accepted
     * as a null value.
     */
    private val nullableDiscountInfoAdapter: JsonAdapter<DiscountInfo?> =
        moshi.adapter(DiscountInfo::class.java).nullSafe()

    override fun toString(): String = "GeneratedJsonAdapter(OrderPreviewInfo)"

    override fun fromJson(reader: JsonReader): OrderPreviewInfo {
        var buddy: OrderBuddy? = null
        var mineId: Int? = null
        var unitPrice: Double? = null
        var balance: Double? = null
        var couponList: List<CouponItem>? = null
        var rewardOptions: List<Int>? = null
        var rewardMoneyFloor: Int? = null
        var rewardTip: String? = null
        var discount: DiscountInfo? = null
        // A null discount alone cannot tell {"discount": null} apart from a missing key, so this
        // flag records whether the key was read at all.
        var discountSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> buddy = orderBuddyAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'buddy' was null at ${reader.path}")
                1 -> mineId = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'mineId' was null at ${reader.path}")
                2 -> unitPrice = doubleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'unitPrice' was null at ${reader.path}")
                3 -> balance = doubleAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'balance' was null at ${reader.path}")
                4 -> couponList = listOfCouponItemAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'couponList' was null at ${reader.path}")
                5 -> rewardOptions = listOfIntAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'rewardOptions' was null at ${reader.path}")
                6 -> rewardMoneyFloor = intAdapter.fromJson(reader)
                    ?: throw JsonDataException(
                        "Non-null value 'rewardMoneyFloor' was null at ${reader.path}"
                    )
                7 -> rewardTip = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'rewardTip' was null at ${reader.path}")
                8 -> {
                    // May set discount to null; discountSet still becomes true, so that null later
                    // overrides the class default.
                    discount = nullableDiscountInfoAdapter.fromJson(reader)
                    discountSet = true
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so new server fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the required properties are passed, so rewardMoneyFloor, rewardTip and discount
        // take their constructor defaults here.
        val result = OrderPreviewInfo(
            buddy = buddy ?: throw JsonDataException("Required property 'buddy' missing at ${reader.path}"),
            mineId = mineId ?: throw JsonDataException("Required property 'mineId' missing at ${reader.path}"),
            unitPrice = unitPrice ?: throw JsonDataException("Required property 'unitPrice' missing at ${reader.path}"),
            balance = balance ?: throw JsonDataException("Required property 'balance' missing at ${reader.path}"),
            couponList = couponList ?: throw JsonDataException(
                "Required property 'couponList' missing at ${reader.path}"
            ),
            rewardOptions = rewardOptions ?: throw JsonDataException(
                "Required property 'rewardOptions' missing at ${reader.path}"
            )
        )
        // Each optional value replaces the default only when it was read. For example, JSON
        // without "reward_tip" leaves rewardTip null, so result.rewardTip is kept. For discount,
        // {"discount": null} yields null, while a missing key keeps result.discount.
        return result.copy(
            rewardMoneyFloor = rewardMoneyFloor ?: result.rewardMoneyFloor,
            rewardTip = rewardTip ?: result.rewardTip,
            discount = if (discountSet) discount else result.discount
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderPreviewInfo?) {
        if (value == null) {
            // A null preview is rejected; wrapping this adapter with nullSafe() is the way to
            // write null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buddy")
        orderBuddyAdapter.toJson(writer, value.buddy)
        writer.name("mine_id")
        intAdapter.toJson(writer, value.mineId)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value.unitPrice)
        writer.name("balance")
        doubleAdapter.toJson(writer, value.balance)
        writer.name("coupon_list")
        listOfCouponItemAdapter.toJson(writer, value.couponList)
        writer.name("reward_money_options")
        listOfIntAdapter.toJson(writer, value.rewardOptions)
        writer.name("reward_money_input_floor")
        // Optional properties are written as well, so the output always contains all nine keys,
        // and "discount" may be written as JSON null.
        intAdapter.toJson(writer, value.rewardMoneyFloor)
        writer.name("reward_tip")
        stringAdapter.toJson(writer, value.rewardTip)
        writer.name("discount")
        nullableDiscountInfoAdapter.toJson(writer, value.discount)
        writer.endObject()
    }
}
